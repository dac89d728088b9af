/*
 * Drives the settings and about screens under Robolectric for a logged-in user. Settings must show
 * the phone number, clear the cache down to 0.00 MB, open ModifyPassw and, after a confirmed
 * logout, show the login entry in place of the logout one. About must open CommWebAct for the
 * privacy policy, open Login, and log out once confirmed.
 */
package com.alreria.bizkt.ui

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alreria.bizkt.StandIn
import com.alreria.ed.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.LoginState
import unnamed.TextFormatter
import java.io.File
import com.idcastunai.yudcas.R as AppR

@RunWith(RobolectricTestRunner::class)
class SettingsAndAboutTest {
    @get:Rule
    val standIn = StandIn()

    /**
     * Presses btn2 on the newest dialog, so it must come right after the tv_logout click that
     * opens the confirmation.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<Button>(AppR.id.btn2).performClick()

    @Test
    fun settingsShowTheUserClearTheCacheAndLogOut() {
        standIn.loggedIn("081234567")
        val settings = Robolectric.buildActivity(SettingSet::class.java).setup().get()
        assertEquals(TextFormatter.formatResource(AppR.string.v0, "081234567"), settings.findViewById<TextView>(R.id.user_number).text.toString())
        assertEquals(View.GONE, settings.findViewById<View>(R.id.tv_login).visibility)

        // A 2 MiB file (2 * 1024 * 1024 = 2097152 bytes) gives the cache something to clear; after
        // the click the label must read 0.00 MB.
        File(settings.cacheDir, "page.bin").writeBytes(ByteArray(2 * 1024 * 1024))
        settings.findViewById<View>(R.id.ll_clean).performClick()
        assertEquals("0.00 MB", settings.findViewById<TextView>(R.id.tv_user_data).text.toString())

        settings.findViewById<View>(R.id.tv_modify_password).performClick()
        assertEquals(ModifyPassw::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        settings.findViewById<View>(R.id.tv_logout).performClick()
        confirm()
        assertFalse(LoginState.isLoggedIn())
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.tv_login).visibility)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.tv_logout).visibility)
    }

    @Test
    fun aboutOpensThePrivacyPageLogsInAndLogsOut() {
        standIn.loggedIn("081234567")
        // Cleared before the tv_login click, after which this test expects Login to be started.
        Login.loginActive = false
        val about = Robolectric.buildActivity(ActAbout::class.java).setup().get()
        about.findViewById<View>(R.id.ll_user_privacy_policy).performClick()
        assertEquals(CommWebAct::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
        about.findViewById<View>(R.id.tv_login).performClick()
        assertEquals(Login::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
        about.findViewById<View>(R.id.tv_logout).performClick()
        confirm()
        assertFalse(LoginState.isLoggedIn())
    }
}
