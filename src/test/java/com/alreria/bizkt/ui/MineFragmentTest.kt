/*
 * Robolectric tests for Main's mine tab, reached by tapping its radio button. The tab shows the
 * logged-in phone or a placeholder, and a badge with the static Main.loanCount. Its rows open
 * their screens, with loan history sending a guest to login. Its help dialog lists numbers, and
 * tapping a row copies that number to the clipboard.
 */
package com.alreria.bizkt.ui

import android.content.ClipboardManager
import android.content.Context
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.alreria.bizkt.StandIn
import com.alreria.bizkt.waitUntil
import com.alreria.ed.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.TextFormatter
import android.view.View
import com.idcastunai.yudcas.R as AppR

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    @get:Rule
    val standIn = StandIn()

    /** Main with its mine tab shown. */
    private fun mineTab(): Main {
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        main.findViewById<RadioButton>(AppR.id.rbControl).performClick()
        // Idling runs the posted tab switch, so the mine views exist before the test looks them
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return main
    }

    /**
     * Takes the next started activity off the queue, so each row tap is checked against its own
     * start; gives null when nothing was started.
     */
    private fun nextStarted(main: Main) = shadowOf(main).nextStartedActivity?.component?.className

    @Test
    fun aLoggedInUserSeesThePhoneAndTheRepayBadge() {
        standIn.loggedIn("081234567")
        // Static, so it is set before Main is built and put back to 0 at the end for later tests.
        Main.loanCount = 2
        val main = mineTab()
        assertEquals(TextFormatter.formatResource(AppR.string.v0, "081234567"), main.findViewById<TextView>(R.id.tv_user_phone_number).text.toString())
        val badge = main.findViewById<TextView>(R.id.tv_need_repay_number)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("2", badge.text.toString())
        Main.loanCount = 0
    }

    @Test
    fun theRowsOpenTheirScreensAndLoanHistoryAsksAGuestToLogIn() {
        // Cleared so the tab treats the user as a guest, whose phone shows as "--".
        Login.loginActive = false
        val main = mineTab()
        assertEquals(TextFormatter.formatResource(AppR.string.v0, "--"), main.findViewById<TextView>(R.id.tv_user_phone_number).text.toString())
        main.findViewById<View>(R.id.loan_history).performClick()
        assertEquals(Login::class.java.name, nextStarted(main))
        main.findViewById<View>(R.id.rl_about_us).performClick()
        assertEquals(ActAbout::class.java.name, nextStarted(main))
        main.findViewById<View>(R.id.rl_settings).performClick()
        assertEquals(SettingSet::class.java.name, nextStarted(main))
        main.findViewById<View>(R.id.rl_privacy_policy).performClick()
        assertEquals(CommWebAct::class.java.name, nextStarted(main))
    }

    @Test
    fun helpListsTheWhatsAppNumbersAndATapCopiesOne() {
        val main = mineTab()
        main.findViewById<View>(R.id.rl_help).performClick()
        // The help dialog's rows fill in asynchronously, so the test waits until the row container
        // exists.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<LinearLayout>(AppR.id.ll) != null }
        val rows = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(AppR.id.ll)
        assertEquals(2, rows.childCount)
        // Tapping the second of the two rows copies its number to the clipboard in its spaced
        // display form.
        rows.getChildAt(1).performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("+62 812 5550 102", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
