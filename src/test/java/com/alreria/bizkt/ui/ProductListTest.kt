/*
 * Checks the home tab of Main: the catalogue list under its header row, the maximum amount area,
 * paging and recovery from a failed load. The home helper waits until the adapter holds the header
 * plus every server product. It then measures and lays out the list so row holders exist for
 * clicks. Paging is driven with pull on the SmartRefreshLayout's load-more and refresh listeners,
 * and each result is judged by the adapter's item count.
 */
package com.alreria.bizkt.ui

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alreria.bizkt.StandIn
import com.alreria.bizkt.pull
import com.alreria.bizkt.waitUntil
import com.alreria.ed.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.TextFormatter
import com.alreria.ed.views.LoadState
import java.math.BigDecimal
import com.idcastunai.yudcas.R as AppR

@RunWith(RobolectricTestRunner::class)
class ProductListTest {
    @get:Rule
    val standIn = StandIn()

    @Before
    fun reset() {
        // Login.loginActive is static, so it is cleared before each test so that no value set
        // elsewhere carries into Main's start.
        Login.loginActive = false
    }

    /** Main on its home tab, once the catalogue is listed under the header. */
    private fun home(): Pair<Main, RecyclerView> {
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rv_cashloan_main)
        // The adapter counts one header row before the products, so three server products give a
        // count of 4.
        waitUntil { list.adapter!!.itemCount == 1 + standIn.server.products.size }
        // An exact 1080 by 5000 pixel measure gives the rows room, so the holders the tests tap at
        // positions 1 and 2 are bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return main to list
    }

    @Test
    fun aGuestSeesTheCatalogueAndTheDefaultAmountAndIsAskedToLogIn() {
        val (main, list) = home()
        val name = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(AppR.id.tv_loan_name)
        assertEquals("Dana Cepat", name.text.toString())
        // A guest sees the default figure, 9000000 formatted with its unit.
        assertEquals(TextFormatter.formatAmountWithUnit(BigDecimal(9000000L)), main.findViewById<TextView>(AppR.id.tv_max_amount).text.toString())
        main.findViewById<View>(AppR.id.ll_max_amount).performClick()
        assertEquals(Login::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedLoadShowsTheErrorViewUntilALaterLoadWorks() {
        // Stopping the server before Main is built makes the very first load fail.
        standIn.server.stop()
        val controller = Robolectric.buildActivity(Main::class.java).setup()
        val state = controller.get().findViewById<LoadState>(AppR.id.layout_cashloan_main_container)
        val list = controller.get().findViewById<RecyclerView>(R.id.rv_cashloan_main)
        // The test reads two children with the first one hidden as the error view showing in place
        // of the content.
        waitUntil { state.childCount == 2 && state.getChildAt(0).visibility == View.GONE }
        standIn.server.start()
        // Pausing and resuming is the only thing that starts the next load here.
        controller.pause().resume()
        // A return to a single child, together with the full list, marks the recovery.
        waitUntil { state.childCount == 1 && list.adapter!!.itemCount == 1 + standIn.server.products.size }
        assertEquals(View.VISIBLE, state.getChildAt(0).visibility)
    }

    @Test
    fun loadMoreAddsTheNextPageAndRefreshStartsAgainFromTheFirst() {
        @Suppress("UNCHECKED_CAST")
        val catalogue = standIn.server.data["products"] as MutableList<Map<String, Any?>>
        val first = catalogue.first()
        // 62 copies with new ids and names bring the catalogue from 3 to 65, which is pages of 30,
        // 30 and 5.
        repeat(62) { catalogue.add(first + ("id" to 100 + it) + ("name" to "Extra $it")) }
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rv_cashloan_main)
        // The first load shows only the first page, 30 rows after the header.
        waitUntil { list.adapter!!.itemCount == 1 + 30 }
        val layout = main.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.layout_refresh)
        pull(layout, "mLoadMoreListener")
        // A second pull while the page loads skips no page.
        pull(layout, "mLoadMoreListener")
        // After both pulls the count is 60: page two alone, with no page three and no gap.
        waitUntil { list.adapter!!.itemCount == 1 + 60 }
        pull(layout, "mLoadMoreListener")
        // The third pull fetches the last, partial page: 60 plus 5 gives 65.
        waitUntil { list.adapter!!.itemCount == 1 + 65 }
        // With the extras removed the catalogue is back to 3. A refresh must replace the rows
        // rather than append them, so the count falls to 1 + 3.
        catalogue.removeAll { it["name"].toString().startsWith("Extra") }
        pull(layout, "mRefreshListener")
        waitUntil { list.adapter!!.itemCount == 1 + 3 }
    }

    @Test
    fun aLoggedInUserSeesTheirLimitAndATapOnAProductOpensItsDetail() {
        standIn.loggedIn()
        val (main, list) = home()
        val amount = main.findViewById<TextView>(AppR.id.tv_max_amount)
        // Once the server answers for a logged-in user, the default is replaced by that user's
        // 5000000 limit.
        waitUntil { amount.text.toString() == TextFormatter.formatAmountWithUnit(BigDecimal(5000000L)) }
        main.findViewById<View>(AppR.id.ll_max_amount).performClick()
        assertEquals(InfoUser::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Row 2 is the second product, and its id 2 travels on as the productId extra.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(LoanDetailAct::class.java.name, detail.component!!.className)
        assertEquals(2L, detail.getLongExtra("productId", -1))
    }
}
