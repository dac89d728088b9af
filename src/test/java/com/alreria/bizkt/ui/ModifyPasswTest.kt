/*
 * Drives the ModifyPassw screen under Robolectric against the server held by the StandIn rule. The
 * screen is opened either to register (IS_MODIFY false) or to reset a password (IS_MODIFY true).
 * Each test builds the activity with open. It then uses fill to type a phone and the password
 * twice, request an SMS code, wait until the server has recorded it, type it, tick the agreement
 * and submit. The tests then check the result dialog, the activity result, the server's user map
 * or the countdown kept by PreferenceUtil.
 */
package com.alreria.bizkt.ui

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.alreria.bizkt.StandIn
import com.alreria.bizkt.waitUntil
import com.alreria.ed.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.PreferenceUtil
import com.idcastunai.yudcas.R as AppR

@RunWith(RobolectricTestRunner::class)
class ModifyPasswTest {
    /**
     * JUnit needs rules to be public, and a Kotlin property's backing field is private, so the
     * annotation goes on the getter.
     */
    @get:Rule
    val standIn = StandIn()

    /**
     * setup() runs create, start and resume, so the returned screen is already resumed and its
     * click handlers are bound.
     */
    private fun open(modify: Boolean): ModifyPassw = Robolectric.buildActivity(
        ModifyPassw::class.java,
        Intent(RuntimeEnvironment.getApplication(), ModifyPassw::class.java).putExtra("IS_MODIFY", modify)
    ).setup().get()

    /** Fills the form, asks for the code and types the one the server sent. */
    private fun fill(screen: ModifyPassw, phone: String, password: String, code: String? = null) {
        screen.findViewById<EditText>(R.id.input_mobile_code).setText(phone)
        screen.findViewById<EditText>(R.id.input_password).setText(password)
        screen.findViewById<EditText>(R.id.input_password_again).setText(password)
        screen.findViewById<TextView>(R.id.get_vf_code).performClick()
        // The code request finishes after the click returns. Reading smsCodes before the server
        // has stored the key would make getValue below throw NoSuchElementException.
        waitUntil { standIn.server.smsCodes.containsKey(phone) }
        // A non-null code replaces the one the server sent; this is how the wrong-code test
        // submits a code the server never issued.
        screen.findViewById<EditText>(R.id.input_vf_code).setText(code ?: standIn.server.smsCodes.getValue(phone))
        screen.findViewById<CheckBox>(R.id.agreeBox).isChecked = true
        screen.findViewById<TextView>(R.id.user_registered_tv).performClick()
    }

    @Test
    fun registeringWithTheSmsCodeCreatesTheAccountAndReturnsPhoneAndPassword() {
        val screen = open(modify = false)
        fill(screen, "081234567", "secret1")
        // The registration answer arrives after the click, so the dialog is read only once its tv
        // view can be found.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(AppR.id.tv) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(RuntimeApp.string(AppR.string.a9), dialog.findViewById<TextView>(AppR.id.tv).text.toString())
        // The asserts that follow expect the OK result with the phone and password extras once
        // btn2 is pressed.
        dialog.findViewById<Button>(AppR.id.btn2).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("081234567", shadowOf(screen).resultIntent.getStringExtra("phone"))
        assertEquals("secret1", shadowOf(screen).resultIntent.getStringExtra("password"))
        assertEquals("secret1", standIn.server.users["081234567"])
    }

    @Test
    fun resettingThePasswordSetsTheNewOne() {
        // A reset needs an existing user, and seeding the old password lets the wait below see it
        // being replaced.
        standIn.server.users["081234567"] = "old-secret"
        fill(open(modify = true), "081234567", "secret2")
        // No result or dialog is checked here; the stored password changing on the server is the
        // whole outcome.
        waitUntil { standIn.server.users["081234567"] == "secret2" }
    }

    @Test
    fun aWrongCodeShowsTheServersMessage() {
        val screen = open(modify = false)
        fill(screen, "081234567", "secret1", code = "00000")
        // A lambda, so each poll reads the error view again from the screen's current dialog.
        val error = { screen.getDialog().findViewById<TextView>(AppR.id.tv_error_message).text.toString() }
        waitUntil { error().isNotEmpty() }
        assertEquals("The SMS code is wrong", error())
        // An empty user map shows that a rejected code created no account.
        assertTrue(standIn.server.users.isEmpty())
    }

    @Test
    fun theCountdownGoesOnWhenTheScreenIsOpenedAgain() {
        val first = open(modify = false)
        first.findViewById<EditText>(R.id.input_mobile_code).setText("081234567")
        first.findViewById<EditText>(R.id.input_password).setText("secret1")
        first.findViewById<EditText>(R.id.input_password_again).setText("secret1")
        first.findViewById<TextView>(R.id.get_vf_code).performClick()
        // The countdown is read through PreferenceUtil. A value below 60000 ms means it has
        // started and ticked.
        waitUntil { PreferenceUtil.getInstance().remainingCountdown(first) < 60_000L }
        // The first screen is finished before the second opens, so a running countdown on the new
        // screen can only come from what PreferenceUtil kept.
        first.finish()
        val again = open(modify = false)
        // A label ending in S is taken as a running countdown rather than the idle request text.
        assertTrue(again.findViewById<TextView>(R.id.get_vf_code).text.toString().endsWith("S"))
    }
}
