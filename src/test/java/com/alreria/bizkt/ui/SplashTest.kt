/*
 * Tests Splash's start-up paths under Robolectric against a ServerStandIn that each test starts
 * and stops for itself. A first launch registers a device and asks for the privacy policy, opening
 * Main only once the box is ticked and OK pressed. A known device that has accepted goes straight
 * to Main. No network, a device the server no longer holds, or a stopped server must each lead to
 * NetworkErrorTip.
 */
package com.alreria.bizkt.ui

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.widget.Button
import android.widget.CheckBox
import com.alreria.bizkt.waitUntil
import com.idcastunai.yudcas.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.ServerStandIn
import unnamed.PreferenceUtil

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val server = ServerStandIn()

    @Before
    fun startServer() {
        server.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun launch(): Splash = Robolectric.buildActivity(Splash::class.java).setup().get()

    /**
     * The start can come some time after setup returns, so this polls. peekNextStartedActivity
     * leaves the intent in place, and nextStartedActivity then takes it and returns its class.
     */
    private fun waitForStart(activity: Activity): String {
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity.component!!.className
    }

    /**
     * Makes the app look already set up: dev-1 is held by the server and stored as both udid and
     * device id, with the privacy answer given.
     */
    private fun knownDevice(privacyAccepted: Boolean) {
        server.devices["dev-1"] = ""
        PreferenceUtil.getInstance().apply {
            setDeviceUdid("dev-1")
            setDeviceId("dev-1")
            setPrivacyAccepted(privacyAccepted)
        }
    }

    @Test
    fun firstLaunchRegistersTheDeviceAndOpensMainOnlyAfterThePrivacyPolicyIsAccepted() {
        val splash = launch()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // single() fails unless exactly one device was registered, and the app must have stored
        // that udid as its device id.
        val udid = server.devices.keys.single()
        assertEquals(udid, PreferenceUtil.getInstance().getDeviceId())

        val ok = dialog.findViewById<Button>(R.id.btn_ok)
        assertFalse(ok.isEnabled)
        // A click on the disabled OK must start nothing.
        ok.performClick()
        assertNull(shadowOf(splash).peekNextStartedActivity())

        dialog.findViewById<CheckBox>(R.id.chb).performClick()
        ok.performClick()
        assertEquals(Main::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertEquals(true, PreferenceUtil.getInstance().isPrivacyAccepted())
    }

    @Test
    fun laterLaunchGoesStraightToMain() {
        knownDevice(privacyAccepted = true)
        val splash = launch()
        assertEquals(Main::class.java.name, waitForStart(splash))
        assertTrue(splash.isFinishing)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(1, server.devices.size)
    }

    @Test
    fun withoutNetworkTheErrorScreenOpensAndItsButtonClosesIt() {
        val connectivity = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, Splash must open NetworkErrorTip at once, without any waiting,
        // and must register no device.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = launch()
        assertEquals(NetworkErrorTip::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertTrue(server.devices.isEmpty())

        // Robolectric only records a started activity, so the tip screen is built here to test its
        // button.
        val tip = Robolectric.buildActivity(NetworkErrorTip::class.java).setup().get()
        tip.findViewById<Button>(R.id.network_error_quit).performClick()
        assertTrue(tip.isFinishing)
    }

    @Test
    fun aDeviceTheServerDoesNotKnowGetsTheErrorScreen() {
        knownDevice(privacyAccepted = true)
        server.devices.clear()
        assertEquals(NetworkErrorTip::class.java.name, waitForStart(launch()))
    }

    @Test
    fun anUnreachableServerGetsTheErrorScreen() {
        // The server is stopped before launch, so the @After call then finds no server and does
        // nothing.
        server.stop()
        knownDevice(privacyAccepted = true)
        assertEquals(NetworkErrorTip::class.java.name, waitForStart(launch()))
    }
}
