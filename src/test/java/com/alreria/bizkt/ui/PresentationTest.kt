/*
 * Checks the loan presentation and recommendation screens: PresentationList, ToLoanRecomd,
 * AgainCheckLoanInfo and RecommendAct. Each screen is opened with a LOAN_ID extra for a loan
 * seeded through the StandIn rule. The tests follow the intent each screen starts, sometimes
 * building the next screen from that same intent. They judge each step by the loans the server
 * holds, toasts, dialog texts and the class of the started activity.
 */
package com.alreria.bizkt.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alreria.bizkt.StandIn
import com.alreria.bizkt.waitUntil
import com.alreria.ed.transobjs.LoanPresentationDt
import com.idcastunai.yudcas.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PresentationTest {
    @get:Rule
    val standIn = StandIn()

    /** A screen opened for the loan, as the app starts it. */
    private inline fun <reified T : Activity> forLoan(loanId: Long): T = Robolectric.buildActivity(
        T::class.java, Intent(RuntimeEnvironment.getApplication(), T::class.java).putExtra("LOAN_ID", loanId)
    ).setup().get()

    @Test
    fun theProgressListsApiProductsAndTheTickedOnesAreAppliedTo() {
        standIn.loggedIn()
        // The seeded loan's id is what the screen reads and what later intents are compared
        // against.
        val loanId = standIn.loan(1)
        val list = forLoan<PresentationList>(loanId)
        val applyAll = list.findViewById<View>(R.id.btn_apply_all)
        // The user info line can turn visible after the list has filled, so both are awaited
        // before counting.
        waitUntil { list.presentations.isNotEmpty() && list.findViewById<TextView>(R.id.tv_user_info).visibility == View.VISIBLE }
        assertEquals(3, list.presentations.size)
        applyAll.performClick()
        // nextStartedActivity consumes the intent, and that same intent then starts the apply
        // screen as the app would.
        val applyIntent = shadowOf(list).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val chosen = (applyIntent.getSerializableExtra("listBeans") as List<LoanPresentationDt>)[1]
        val apply = Robolectric.buildActivity(ToLoanRecomd::class.java, applyIntent).setup().get()

        // Pressing apply before any row is ticked is expected only to show the bl toast.
        apply.findViewById<View>(R.id.btn).performClick()
        assertEquals(RuntimeApp.string(R.string.bl), ShadowToast.getTextOfLatestToast())
        val rows = apply.findViewById<RecyclerView>(R.id.rv_cashloan_main)
        // RecyclerView creates view holders only during layout, and Robolectric does not lay views
        // out on its own. Without these two calls findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        assertEquals(2, rows.adapter!!.itemCount)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The count is taken just before the real apply, so the assert below sees exactly one new
        // loan.
        val loans = standIn.server.loans.size
        apply.findViewById<View>(R.id.btn).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv)?.text?.toString() == RuntimeApp.string(R.string.sz) }
        assertEquals(loans + 1, standIn.server.loans.size)
        // The largest key is taken as the loan just created.
        assertEquals(chosen.id, standIn.server.loans.getValue(standIn.server.loans.keys.max())["productId"])
    }

    @Test
    fun withoutALoanTheFaceCheckComesFirstAndItsFailureShowsItsMessage() {
        standIn.loggedIn()
        // A single ticked API product is passed directly and no loan is seeded, so the face check
        // comes before any loan exists.
        val product = LoanPresentationDt().apply { id = 2; apiProduct = true; isChecked = true }
        val apply = Robolectric.buildActivity(
            ToLoanRecomd::class.java,
            Intent(RuntimeEnvironment.getApplication(), ToLoanRecomd::class.java).putExtra("listBeans", arrayListOf(product))
        ).setup().get()
        // Camera and storage are granted before the press, when the face check would ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        apply.findViewById<View>(R.id.btn).performClick()
        // The start for result may follow further steps, so it is peeked at without being consumed
        // while waiting.
        waitUntil { shadowOf(apply).peekNextStartedActivityForResult() != null }
        val face = shadowOf(apply).nextStartedActivityForResult.intent
        assertEquals(FaceYitu::class.java.name, face.component!!.className)

        shadowOf(apply).receiveResult(face, Activity.RESULT_CANCELED, Intent().putExtra("LIVENESS_FAIL_TAG", "Face not found"))
        assertEquals("Face not found", ShadowToast.getTextOfLatestToast())
        val loans = standIn.server.loans.size
        // The OK result carries no intent, so the liveness data is set on FaceYitu's static field
        // before the result is delivered.
        FaceYitu.livenessResult = "frames"
        shadowOf(apply).receiveResult(face, Activity.RESULT_OK, null)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv)?.text?.toString() == RuntimeApp.string(R.string.sz) }
        assertEquals(loans + 1, standIn.server.loans.size)
    }

    @Test
    fun theReviewConfirmationShowsTheLoanAndLeadsToTheProgressOrBackToTheLoans() {
        standIn.loggedIn()
        val loanId = standIn.loan(1)
        val check = forLoan<AgainCheckLoanInfo>(loanId)
        // The loan details arrive from the server after the screen opens, so the test waits for
        // tv_days to show 91.
        waitUntil { check.findViewById<TextView>(R.id.tv_days).text.toString() == "91" }
        check.findViewById<View>(R.id.tv_continue_to_apply).performClick()
        val progress = shadowOf(check).nextStartedActivity
        assertEquals(PresentationList::class.java.name, progress.component!!.className)
        assertEquals(loanId, progress.getLongExtra("LOAN_ID", -1))
        // Back is sent as a key event; this screen answers it by starting LoanListAct.
        check.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(LoanListAct::class.java.name, shadowOf(check).nextStartedActivity.component!!.className)
    }

    @Test
    fun recommendationsOpenTheirDetailOrTheStoreAndTheApiOnesAreAppliedToTogether() {
        standIn.loggedIn()
        // A paid loan is seeded, the state RecommendAct is opened for here.
        val loanId = standIn.loan(1, paid = true)
        val act = forLoan<RecommendAct>(loanId)
        val apply = act.findViewById<View>(R.id.btn)
        // The apply button turns visible only once the recommendations have loaded, so rows are
        // read after that.
        waitUntil { apply.visibility == View.VISIBLE }
        val rows = act.findViewById<RecyclerView>(R.id.rv_cashloan_main)
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        // Row 0 opens the app's own detail screen, while row 2 starts a store page given as the
        // intent's data string.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(LoanDetailAct::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=example.pinjam", shadowOf(act).nextStartedActivity.dataString)
        apply.performClick()
        @Suppress("UNCHECKED_CAST")
        val chosen = shadowOf(act).nextStartedActivity.getSerializableExtra("listBeans") as List<LoanPresentationDt>
        // Only products 1 and 2 are passed on, and the screen then finishes itself.
        assertEquals(listOf(1L, 2L), chosen.map { it.id })
        assert(act.isFinishing)
    }
}
