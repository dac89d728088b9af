package com.alreria.bizkt.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alreria.bizkt.StandIn
import com.alreria.bizkt.waitUntil
import com.alreria.ed.views.LoanProgressTip
import com.idcastunai.yudcas.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.ServerStandIn
import unnamed.TextFormatter
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class LoanDetailTest {
    @get:Rule
    val standIn = StandIn()

    @Before
    fun reset() {
        // Both fields are static and outlive a test in the same JVM, so a previous test's login or
        // profile would change where apply leads.
        Login.loginActive = false
        InfoUser.customerInfo = null
    }

    private fun detail(productId: Long): LoanDetailAct = Robolectric.buildActivity(
        LoanDetailAct::class.java,
        Intent(RuntimeEnvironment.getApplication(), LoanDetailAct::class.java).putExtra("productId", productId)
    ).setup().get()

    /** The home tab has read what the server knows of the user. */
    private fun customerKnown() {
        // Starting Main makes its home tab fetch the user's info; waiting on customerInfo makes
        // that fetch finish before the detail screen reads it.
        Robolectric.buildActivity(Main::class.java).setup()
        waitUntil { InfoUser.customerInfo != null }
    }

    private fun started(act: LoanDetailAct): Intent {
        // peek waits without consuming; nextStartedActivity then takes the start off the queue, so
        // a later call only sees newer starts.
        waitUntil { shadowOf(act).peekNextStartedActivity() != null }
        return shadowOf(act).nextStartedActivity
    }

    @Test
    fun theDetailShowsTheProductsAmountsAndAGuestIsAskedToLogIn() {
        val act = detail(1)
        val amount = act.findViewById<TextView>(R.id.tvLoanAmount)
        // Product 1's amount is 2000000. The next assertions expect 91 days and a due amount of
        // 2218400, which is 218400 above the amount.
        waitUntil { amount.text.toString() == TextFormatter.formatAmountWithUnit(BigDecimal(2000000L)) }
        assertEquals("91", act.findViewById<TextView>(R.id.tv_days).text.toString())
        assertEquals(TextFormatter.formatAmountWithUnit(BigDecimal(2218400L)), act.findViewById<TextView>(R.id.tv_due_amount).text.toString())
        act.findViewById<View>(R.id.tv_go_store).performClick()
        assertEquals(Login::class.java.name, started(act).component!!.className)
    }

    @Test
    fun withTheProfileIncompleteTheAppLeadsToTheProfile() {
        standIn.loggedIn()
        customerKnown()
        val act = detail(1)
        waitUntil { act.findViewById<TextView>(R.id.tv_loan_name).text.isNotEmpty() }
        act.findViewById<View>(R.id.tv_go_store).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(RuntimeApp.string(R.string.q8), dialog.findViewById<TextView>(R.id.tv).text.toString())
        dialog.findViewById<Button>(R.id.btn2).performClick()
        assertEquals(InfoUser::class.java.name, started(act).component!!.className)
        // Going into the profile from the prompt must not create a loan on the server.
        assertFalse(standIn.server.loans.isNotEmpty())
    }

    @Test
    fun applyingCreatesALoanOpensItsFirstStepAndTheProductThenShowsContinue() {
        standIn.loggedIn("081234567")
        // With every profile step marked done, apply creates a loan instead of sending the user to
        // the profile.
        standIn.server.profiles["081234567"] = ServerStandIn.PROFILE_STEPS.toMutableSet()
        customerKnown()
        val act = detail(1)
        waitUntil { act.findViewById<TextView>(R.id.tv_loan_name).text.isNotEmpty() }
        act.findViewById<View>(R.id.tv_go_store).performClick()
        val step = started(act)
        assertEquals(InfoUserBase::class.java.name, step.component!!.className)
        val loanId = standIn.server.loans.keys.single()
        assertEquals(loanId, step.getLongExtra("LOAN_ID", -1))
        // The default of true means this passes only if the extra was sent as false.
        assertFalse(step.getBooleanExtra("IS_USER_INFO_ONLY", true))

        val again = detail(1)
        val tip = again.findViewById<LoanProgressTip>(R.id.user_base_info)
        // Reopening the product finds the loan in progress: continue is shown, and the progress
        // tips read mode 1 for base info and mode 2 for job info.
        waitUntil { again.findViewById<View>(R.id.tv_continue_to_apply).visibility == View.VISIBLE && tip.mode == 1 }
        assertEquals(2, again.findViewById<LoanProgressTip>(R.id.user_job_info).mode)
        waitUntil { again.findViewById<TextView>(R.id.tv_loan_name).text.isNotEmpty() }
        again.findViewById<View>(R.id.tv_continue_to_apply).performClick()
        assertEquals(InfoUserBase::class.java.name, started(again).component!!.className)
    }

    @Test
    fun aDiscountedProductShowsItsDiscountPanelWhichFoldsAndOpens() {
        val act = detail(2)
        waitUntil { act.findViewById<View>(R.id.ll_discount_detail_act).visibility == View.VISIBLE }
        val body = act.findViewById<View>(R.id.discount_data_panel)
        // The discount body starts collapsed, and each tap on the header flips it.
        assertEquals(View.GONE, body.visibility)
        act.findViewById<View>(R.id.discount_panel_header).performClick()
        assertEquals(View.VISIBLE, body.visibility)
        act.findViewById<View>(R.id.discount_panel_header).performClick()
        assertEquals(View.GONE, body.visibility)
    }
}
