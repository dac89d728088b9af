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

/**
 * Renders a product list into the detail screen; a null or empty list shows a confirm dialog and
 * changes nothing else, otherwise only the first product is used.
 */
class ProductListLambda(private val detailAct: LoanDetailAct) : Function1<List<PrdDetailItem>?, Unit> {
    override fun invoke(prds: List<PrdDetailItem>?) {

        if (prds == null || prds.isEmpty()) {
            UiHelper.showConfirmDialog(detailAct)
            return
        }

        UiHelper.showView(detailAct.findViewById<View>(com.idcastunai.yudcas.R.id.ll_step))
        (detailAct.findViewById<View>(com.idcastunai.yudcas.R.id.tv_info) as TextView).let {

            it.text = detailAct.buildLoanMessage(prds[0])
            UiHelper.showView(it)
        }

        detailAct.bindProductDetail(prds[0])

        val tips = listOf(
            detailAct.findViewById<LoanProgressTip>(R.id.user_base_info),
            detailAct.findViewById<LoanProgressTip>(R.id.user_job_info),
            detailAct.findViewById<LoanProgressTip>(R.id.user_contact_info),
            detailAct.findViewById<LoanProgressTip>(R.id.user_bank_card)
        )

        tips.forEach { UiHelper.showView(it) }

        // On first load, the four tips made visible just above are hidden again, and only the face
        // tip remains, switched to mode 1.
        if (detailAct.firstLoad) {
            tips.forEach { UiHelper.hideView(it) }
            detailAct.findViewById<LoanProgressTip>(R.id.user_face).mode = 1
        }

        // Load discount

        if (prds[0].discounts != null && prds[0].discounts.compareTo(BigDecimal(0)) != 0) {
            // Reached only when discounts is non-null and not numerically zero; compareTo ignores
            // scale, so 0.00 also takes the hide branch.
            UiHelper.showView(detailAct.findViewById<LinearLayout>(R.id.ll_discount_detail_act))

            (detailAct.findViewById<View>(R.id.tv_discount_per) as TextView).text =
                TextFormatter.formatDecimalWithUnit(prds[0].discounts)

            (detailAct.findViewById<View>(R.id.tv_discount_total_refund) as TextView).text =
                TextFormatter.formatAmountWithUnit(prds[0].discountToTalAmount)

            (detailAct.findViewById<View>(R.id.tv_discount_interest) as TextView).text =
                TextFormatter.formatAmountWithUnit(prds[0].discountInterest)

            UiHelper.showView(detailAct.findViewById<LinearLayout>(R.id.ll_discount_detail_act))

            // Reapply the current discount panel state
            detailAct.applyPanelState(detailAct.panelState)

            UiHelper.setOnClick(detailAct.findViewById<RelativeLayout>(R.id.discount_panel_header), ToggleLambda(detailAct))

        } else {
            UiHelper.hideView(detailAct.findViewById<LinearLayout>(R.id.ll_discount_detail_act))
        }
    }
}
