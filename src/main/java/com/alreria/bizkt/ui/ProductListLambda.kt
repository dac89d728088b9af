/*
 * Fills a loan detail screen from a product list and always reads only the first product. A null
 * or empty list shows a confirm dialog and leaves the screen untouched. Otherwise it writes the
 * info text and product details, sets the progress tips, and shows the discount panel only for a
 * non-zero discount.
 */
package com.alreria.bizkt.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alreria.ed.R
import com.alreria.ed.transobjs.PrdDetailItem
import com.alreria.ed.views.LoanProgressTip
import unnamed.TextFormatter
import unnamed.UiHelper
import java.math.BigDecimal

class ProductListLambda(private val detailAct: LoanDetailAct) : Function1<List<PrdDetailItem>?, Unit> {
    override fun invoke(products: List<PrdDetailItem>?) {

        if (products == null || products.isEmpty()) {
            UiHelper.showConfirmDialog(detailAct)
            return
        }

        UiHelper.showView(detailAct.findViewById<View>(com.idcastunai.yudcas.R.id.ll_step))
        detailAct.findViewById<TextView>(com.idcastunai.yudcas.R.id.tv_info).let {

            it.text = detailAct.buildLoanMessage(products[0])
            UiHelper.showView(it)
        }

        detailAct.bindProductDetail(products[0])

        val tips = listOf(
            detailAct.findViewById<LoanProgressTip>(R.id.user_base_info),
            detailAct.findViewById<LoanProgressTip>(R.id.user_job_info),
            detailAct.findViewById<LoanProgressTip>(R.id.user_contact_info),
            detailAct.findViewById<LoanProgressTip>(R.id.user_bank_card)
        )

        tips.forEach { UiHelper.showView(it) }

        // Because the tips were shown just above, a first load ends with all four hidden and the
        // face tip switched to mode 1 instead.
        if (detailAct.firstLoad) {
            tips.forEach { UiHelper.hideView(it) }
            detailAct.findViewById<LoanProgressTip>(R.id.user_face).mode = 1
        }

        // Load discount

        if (products[0].discounts != null && products[0].discounts.compareTo(BigDecimal(0)) != 0) {
            // Reached only for a non-null discount that is not zero. compareTo ignores scale, so
            // 0.00 also goes to the else branch and hides the panel.
            UiHelper.showView(detailAct.findViewById<LinearLayout>(R.id.ll_discount_detail_act))

            detailAct.findViewById<TextView>(R.id.tv_discount_per).text =
                TextFormatter.formatDecimalWithUnit(products[0].discounts)

            detailAct.findViewById<TextView>(R.id.tv_discount_total_refund).text =
                TextFormatter.formatAmountWithUnit(products[0].discountToTalAmount)

            detailAct.findViewById<TextView>(R.id.tv_discount_interest).text =
                TextFormatter.formatAmountWithUnit(products[0].discountInterest)

            UiHelper.showView(detailAct.findViewById<LinearLayout>(R.id.ll_discount_detail_act))

            // Reapply the current discount panel state
            detailAct.applyPanelState(detailAct.panelState)

            // The panel state reapplied above is stored on detailAct, so repeated calls keep it
            // rather than reset it. Header taps are handed to ToggleLambda.
            UiHelper.setOnClick(detailAct.findViewById<RelativeLayout>(R.id.discount_panel_header), ToggleLambda(detailAct))

        } else {
            UiHelper.hideView(detailAct.findViewById<LinearLayout>(R.id.ll_discount_detail_act))
        }
    }
}
