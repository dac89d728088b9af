/*
 * Keeps the running Application in a static field so any class can get a Context or the package
 * name, and stores the server's registration reply through PreferenceUtil. saveConfig writes the
 * expand flag, and both flag methods read it back on every call.
 */
package com.alreria.bizkt

import android.app.Application
import android.content.Context
import com.alreria.bizkt.proguard.ConfigDeviceIDFromServerDato
import unnamed.PreferenceUtil

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Every accessor in the companion reads this field, so calling one before onCreate has run
        // throws UninitializedPropertyAccessException.
        app = this
    }

    companion object {
        @JvmStatic
        lateinit var app: App

        val appContext: Context get() = app

        fun appContext(): Context = app

        @JvmStatic
        fun getContext(): Context = app

        @JvmStatic
        fun getInstance(): App = app

        fun instance(): App = app

        fun appPackageName(): String = app.packageName

        /** The server's config chooses the /expand endpoints. */
        fun isExpandEndpointEnable(): Boolean = PreferenceUtil.getInstance().isExpand

        /**
         * Returns the same stored flag as isExpandEndpointEnable, so the two always agree.
         */
        fun isNewProcess(): Boolean = isExpandEndpointEnable()

        @JvmStatic
        fun getDefaultVersionCode(): Int = 1

        /** Keeps what the server sent when this device registered. */
        fun saveConfig(dato: ConfigDeviceIDFromServerDato) {
            val preferences = PreferenceUtil.getInstance()
            // A null deviceKey is passed on as an empty string.
            preferences.setDeviceUdid(dato.deviceKey.orEmpty())
            preferences.isExpand = dato.isExpand
        }
    }
}
