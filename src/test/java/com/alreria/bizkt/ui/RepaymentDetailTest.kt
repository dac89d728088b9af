/*
 * Opens RepaymentDetail for loans seeded in three states, current, overdue and paid off. Each is
 * started with the same loan object the loan list would hand on. The test checks the status texts,
 * the amounts and the main button label. It then follows the payment page, the recommendations or
 * a new application, reading loan state back from the server's loan detail.
 */
package com.alreria.bizkt.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alreria.bizkt.StandIn
import com.alreria.bizkt.waitUntil
import com.alreria.ed.R
import com.alreria.ed.transobjs.LoanItemList
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ApiClient
import unnamed.TextFormatter
import java.net.URL
import com.idcastunai.yudcas.R as AppR

@RunWith(RobolectricTestRunner::class)
class RepaymentDetailTest {
    @get:Rule
    val standIn = StandIn()

    /** The repayment screen for a loan as the loan list hands it on. */
    private fun open(loanId: Long): RepaymentDetail {
        // The server's detail map for the loan is converted into a LoanItemList with the app's
        // object mapper and passed under LoanListBeanDC.
        val item = ApiClient.objectMapper().convertValue(standIn.server.loanDetail(standIn.server.loans.getValue(loanId)), LoanItemList::class.java)
        return Robolectric.buildActivity(
            RepaymentDetail::class.java,
            Intent(RuntimeEnvironment.getApplication(), RepaymentDetail::class.java).putExtra("LoanListBeanDC", item)
        ).setup().get()
    }

    private fun text(act: RepaymentDetail, id: Int) = act.findViewById<TextView>(id).text.toString()

    @Test
    fun aCurrentLoanShowsItsDiscountAndPayingItOpensItsPaymentPageThatMarksItPaidOff() {
        standIn.loggedIn()
        // A loan approved 5 days ago is the current case, with a discount and a pay button.
        val loanId = standIn.loan(2, approvedDaysAgo = 5)
        val act = open(loanId)
        assertEquals(RuntimeApp.string(AppR.string.bc), text(act, R.id.type_title))
        assertEquals(TextFormatter.formatAmountWithUnit(java.math.BigDecimal(100000)), text(act, R.id.tv_repayAct_discount))
        assertEquals(RuntimeApp.string(AppR.string.oi), text(act, R.id.btn))
        act.findViewById<Button>(R.id.btn).performClick()
        // The payment page starts after a server answer, so the wait peeks without consuming the
        // intent.
        waitUntil { shadowOf(act).peekNextStartedActivity() != null }
        val page = shadowOf(act).nextStartedActivity
        assertEquals(CommWebAct::class.java.name, page.component!!.className)
        val url = page.getStringExtra("TAG_URL")!!
        // Fetching the page's done path is what this server treats as the payment; the status is
        // then read from its loan detail.
        URL("$url/done").readText()
        assertEquals("PAID_OFF", standIn.server.loanDetail(standIn.server.loans.getValue(loanId))["status"])
    }

    @Test
    fun anOverdueLoanShowsItsDaysAndLateCharge() {
        standIn.loggedIn()
        // A loan approved 100 days ago is the overdue case, and its status line is expected to
        // show 10.
        val loanId = standIn.loan(1, approvedDaysAgo = 100)
        val act = open(loanId)
        assertEquals(TextFormatter.formatResource(AppR.string.sr, "10"), text(act, R.id.tv_status))
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.rl_repayAct_late_charge).visibility)
        // The charge is taken from the server's detail, so the assert follows whatever amount the
        // server computes.
        val charge = standIn.server.loanDetail(standIn.server.loans.getValue(loanId))["lateChargeAmount"] as Long
        assertEquals(TextFormatter.formatAmountWithUnit(java.math.BigDecimal(charge)), text(act, R.id.tv_repayAct_late_charge))
    }

    @Test
    fun aPaidOffLoanOffersToBorrowAgainAndToRecommendations() {
        standIn.loggedIn()
        val act = open(standIn.loan(3, approvedDaysAgo = 10, paid = true))
        // A paid-off loan's main button shows the hm text instead of a pay action.
        assertEquals(RuntimeApp.string(AppR.string.hm), text(act, R.id.btn))
        act.findViewById<View>(R.id.tv_to_recommend).performClick()
        assertEquals(RecommendAct::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        act.findViewById<Button>(R.id.btn).performClick()
        val again = shadowOf(act).nextStartedActivity
        assertEquals(LoanDetailAct::class.java.name, again.component!!.className)
        // Borrowing again opens the detail of the loan's own product, id 3.
        assertEquals(3L, again.getLongExtra("productId", -1))
    }
}
