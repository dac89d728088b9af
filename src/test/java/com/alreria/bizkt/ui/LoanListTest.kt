package com.alreria.bizkt.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alreria.bizkt.StandIn
import com.alreria.bizkt.noMoreData
import com.alreria.bizkt.pull
import com.alreria.bizkt.waitUntil
import com.alreria.ed.R
import com.alreria.ed.transobjs.LoanItemList
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ServerStandIn
import unnamed.TabPagerAdapter

@RunWith(RobolectricTestRunner::class)
class LoanListTest {
    @get:Rule
    val standIn = StandIn()

    /**
     * requireView throws if the tab's fragment has no view yet.
     */
    private fun tab(act: LoanListAct, tab: Int): View =
        (act.findViewById<ViewPager>(R.id.viewpager_main).adapter as TabPagerAdapter).getItem(tab).requireView()

    /** The tab's list, laid out that high: tall enough for every row, or a few rows as on a phone. */
    private fun list(act: LoanListAct, tab: Int, height: Int = 5000): RecyclerView {
        val list = tab(act, tab).findViewById<RecyclerView>(R.id.rv_loan_list)
        // Robolectric does not lay out this list on its own, so it is measured and placed at 1080
        // wide. Rows are bound only for what fits the height: 5000 holds them all, while 800 holds
        // a few.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
        return list
    }

    private fun rows(act: LoanListAct, tab: Int, height: Int = 5000) = list(act, tab, height).adapter!!.itemCount

    @Test
    fun eachTabListsItsLoansARowOpensWhereTheStatusSaysAndAnUnfinishedOneGoesOn() {
        standIn.loggedIn()
        // Five loans: one approved today, one approved 130 days ago, one paid after ten days, one
        // with its steps not done, and one rejected.
        val current = standIn.loan(1, approvedDaysAgo = 0)
        standIn.loan(2, approvedDaysAgo = 130)
        standIn.loan(3, approvedDaysAgo = 10, paid = true)
        val unfinished = standIn.loan(1, stepsDone = false)
        val rejected = standIn.loan(2, rejected = true)
        val act = Robolectric.buildActivity(LoanListAct::class.java).setup().get()
        assertEquals(4, act.findViewById<TabLayout>(R.id.tab_main).tabCount)
        // Tab 0 holds all five, tab 1 the two approved and unpaid loans, and tabs 2 and 3 one
        // each; Main.loanCount then counts the two to repay.
        waitUntil { rows(act, 0) == 5 && rows(act, 1) == 2 && rows(act, 2) == 1 && rows(act, 3) == 1 }
        assertEquals(2, Main.loanCount)

        val repay = list(act, 1)
        val overdueRow = repay.findViewHolderForAdapterPosition(0)!!.itemView
        // Row 0 of the repay tab is the loan approved 130 days ago, which shows the string s in
        // its days field.
        assertEquals(RuntimeApp.string(com.idcastunai.yudcas.R.string.s), overdueRow.findViewById<TextView>(R.id.tv_days).text.toString())
        // Row 1 is the loan approved today; its tap passes the whole row object, whose id must
        // match.
        repay.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val repayment = shadowOf(act).nextStartedActivity
        assertEquals(RepaymentDetail::class.java.name, repayment.component!!.className)
        assertEquals(current, (repayment.getSerializableExtra("LoanListBeanDC") as LoanItemList).id)

        // The unfinished loan is the only row in tab 2 and reopens its product's detail.
        list(act, 2).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(act).nextStartedActivity
        assertEquals(LoanDetailAct::class.java.name, detail.component!!.className)
        assertEquals(standIn.server.loans.getValue(unfinished)["productId"], detail.getLongExtra("productId", -1))

        // The rejected loan, created last, is the first row of tab 0 and opens the progress screen
        // for its loan id.
        list(act, 0).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val presentation = shadowOf(act).nextStartedActivity
        assertEquals(PresentationList::class.java.name, presentation.component!!.className)
        assertEquals(rejected, presentation.getLongExtra("LOAN_ID", -1))

        // Apply now on the unfinished row's product goes on with that loan at its pending step.
        standIn.server.profiles["081234567"] = ServerStandIn.PROFILE_STEPS.toMutableSet()
        // Main fetches the user's info again, so the detail screen sees the now complete profile.
        Robolectric.buildActivity(Main::class.java).setup()
        waitUntil { InfoUser.customerInfo != null }
        val loans = standIn.server.loans.size
        // Reuses the intent the unfinished row started, so the screen shows the same product.
        val again = Robolectric.buildActivity(LoanDetailAct::class.java, detail).setup().get()
        waitUntil { again.findViewById<TextView>(com.idcastunai.yudcas.R.id.tv_loan_name).text.isNotEmpty() }
        again.findViewById<View>(com.idcastunai.yudcas.R.id.tv_go_store).performClick()
        waitUntil { shadowOf(again).peekNextStartedActivity() != null }
        val step = shadowOf(again).nextStartedActivity
        assertEquals(InfoUserBase::class.java.name, step.component!!.className)
        assertEquals(unfinished, step.getLongExtra("LOAN_ID", -1))
        // The number of loans is unchanged, so apply reused the unfinished loan instead of
        // creating a new one.
        assertEquals(loans, standIn.server.loans.size)
        InfoUser.customerInfo = null
        Main.loanCount = 0
    }

    @Test
    fun loadMoreAddsTheNextPageAndARefreshShowsEachRowsOwnStatus() {
        standIn.loggedIn()
        // 31 loans approved today plus the overdue one make 32, more than one page. The first page
        // shows 30 rows with the overdue loan on top.
        repeat(31) { standIn.loan(1, approvedDaysAgo = 0) }
        val overdue = standIn.loan(2, approvedDaysAgo = 130)
        val act = Robolectric.buildActivity(LoanListAct::class.java).setup().get()
        val layout = tab(act, 1).findViewById<SmartRefreshLayout>(R.id.layout_refresh)
        // A few rows on screen, as on a phone, so rows are used again for other loans.
        val days = { list(act, 1, 800).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_days).text.toString() } } }
        waitUntil { rows(act, 1, 800) == 30 && days().first() == RuntimeApp.string(com.idcastunai.yudcas.R.string.s) }
        // More pages remain, so load-more must not be marked as finished.
        assertFalse(noMoreData(layout))
        pull(layout, "mLoadMoreListener")
        waitUntil { rows(act, 1, 800) == 32 }

        // Paying the overdue loan drops it from the repay tab; after a refresh, only the first 30
        // of the 31 remaining loans load.
        standIn.server.loans.getValue(overdue)["paidAt"] = System.currentTimeMillis()
        pull(layout, "mRefreshListener")
        waitUntil { rows(act, 1, 800) == 30 }
        // Every visible row now belongs to a loan approved today, so no row may still show days
        // text, including a row view that earlier showed the 130-day loan.
        assertEquals(emptyList<String>(), days().filter { it.isNotEmpty() })
        Main.loanCount = 0
    }
}
