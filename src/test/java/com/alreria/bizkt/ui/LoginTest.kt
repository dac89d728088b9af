/*
 * Robolectric tests for the login screen's phone, password, agreement box and login tap. A right
 * password stores the server's token and the phone in PreferenceUtil and finishes with RESULT_OK.
 * A wrong one shows the server's message in the screen's dialog. Malformed input is stopped with a
 * toast before any call is made.
 */
package com.alreria.bizkt.ui

import android.app.Activity
import android.text.method.HideReturnsTransformationMethod
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.alreria.bizkt.StandIn
import com.alreria.bizkt.waitUntil
import com.alreria.ed.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.PreferenceUtil
import com.idcastunai.yudcas.R as AppR

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val standIn = StandIn()

    /**
     * Each call builds a new Login screen, so one test can try several inputs in turn.
     */
    private fun login(phone: String, password: String, agree: Boolean = true): Login {
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        login.findViewById<EditText>(R.id.input_mobile_code).setText(phone)
        login.findViewById<EditText>(R.id.input_vf_code).setText(password)
        login.findViewById<CheckBox>(R.id.agreeBox).isChecked = agree
        login.findViewById<TextView>(R.id.user_login_tv).performClick()
        return login
    }

    /**
     * The error text lives in the dialog of the screen's base class, not in the layout.
     */
    private fun errorShown(login: Login) = login.getDialog().findViewById<TextView>(AppR.id.tv_error_message).text.toString()

    @Test
    fun theRightPasswordStoresTheTokenAndReturnsToTheCaller() {
        standIn.server.users["081234567"] = "secret1"
        val login = login("081234567", "secret1")
        waitUntil { login.isFinishing }
        // The only token the server issued is the one the app stored.
        assertEquals(standIn.server.tokens.keys.single(), PreferenceUtil.getInstance().token)
        assertEquals("081234567", PreferenceUtil.getInstance().phoneNumber)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // The result carries the next-action extra back to the caller.
        assertTrue(shadowOf(login).resultIntent.hasExtra("TAG_NEXT_ACTION"))
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        standIn.server.users["081234567"] = "secret1"
        val login = login("081234567", "secret2")
        waitUntil { errorShown(login).isNotEmpty() }
        assertEquals("Wrong phone number or password", errorShown(login))
        assertFalse(login.isFinishing)
        assertEquals("", PreferenceUtil.getInstance().token)
    }

    @Test
    fun inputsAreCheckedBeforeAnyCall() {
        // A five-digit phone, a password with a space and a five-character password each fail a
        // different local check and show their own toast.
        login("12345", "secret1")
        assertEquals(RuntimeApp.string(AppR.string.tk), ShadowToast.getTextOfLatestToast())
        login("081234567", "sec ret1")
        assertEquals(RuntimeApp.string(AppR.string.tj), ShadowToast.getTextOfLatestToast())
        login("081234567", "short")
        assertEquals(RuntimeApp.string(AppR.string.tg), ShadowToast.getTextOfLatestToast())
        val unticked = login("081234567", "secret1", agree = false)
        // With the box unticked, the box is given an animation instead of a call being made.
        assertTrue(unticked.findViewById<CheckBox>(R.id.agreeBox).animation != null)
        // No token exists, so none of the four attempts reached the server.
        assertTrue(standIn.server.tokens.isEmpty())
    }

    @Test
    fun thePasswordCanBeShownAndHidden() {
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        val toggle = login.findViewById<TextView>(R.id.get_vf_code)
        toggle.performClick()
        // The first tap shows the password as plain text and changes the toggle's label; the
        // second tap puts the label back.
        assertTrue(login.findViewById<EditText>(R.id.input_vf_code).transformationMethod is HideReturnsTransformationMethod)
        assertEquals(RuntimeApp.string(AppR.string.g6), toggle.text.toString())
        toggle.performClick()
        assertEquals(RuntimeApp.string(AppR.string.s7), toggle.text.toString())
    }
}
