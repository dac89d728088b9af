/*
 * Gathers device, SIM, storage and app facts. The instance methods fill a caller's map through the
 * helpers DeviceInfo provides, and the static getters return single values as text for
 * DeviceParams' summary string.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.telephony.TelephonyManager
import com.alreria.bizkt.App
import java.util.Locale

/** What the device tells about itself, for the server's device records and the web pages' headers. */
class AndroidIds(private val context: Context, installPluginVersion: String?) : DeviceInfo(context, installPluginVersion) {
    /**
     * The map is changed in place, so a key the helpers write replaces a value of the same name
     * already there.
     */
    fun injectDeviceIds(map: HashMap<String, Any?>) {
        putNetworkInfo(map)
        putSimInfo(map)
    }

    fun injectDeviceProperties(map: HashMap<String, Any?>) {
        putBuildInfo(map)
        putDeviceState(map)
        putStorageInfo(map)
    }

    fun injectAppInfo(map: HashMap<String, Any?>) {
        map["package_name"] = packageName(context)
        map["app_version"] = appVersionName(context)
        map["app_version_code"] = appVersionCode(context)
        map["installed_at"] = firstInstallTime(context)
        map["updated_at"] = lastUpdateTime(context)
    }

    companion object {
        /**
         * An absent ANDROID_ID becomes empty text, never null.
         */
        @JvmStatic
        fun getAndroidId(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

        @JvmStatic
        fun getTotalMemory(): String = Runtime.getRuntime().maxMemory().toString()

        @JvmStatic
        fun getSimISO(context: Context): String =
            (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simCountryIso.orEmpty()

        @JvmStatic
        fun getTotalDiskspace(): String = StatFs(Environment.getDataDirectory().path).totalBytes.toString()

        @JvmStatic
        fun getLanguage(): String = Locale.getDefault().language

        @JvmStatic
        fun getWifi_INFO(): String = if (NetworkUtils.isWifiConnected(App.getContext())) "wifi" else ""

        @JvmStatic
        fun getBUILD_INFO(): String = "${Build.BRAND} ${Build.MODEL} ${Build.VERSION.RELEASE}"
    }
}
