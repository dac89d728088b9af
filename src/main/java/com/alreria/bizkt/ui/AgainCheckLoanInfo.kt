/*
 * Shows the summary of a loan after an application. The loan id comes from the LOAN_ID extra, and
 * an AppsFlyer APPLY event is tracked on every onCreate. LoanActions loads the loan detail, and
 * its callback fills in the amount, bank code, period and discount views. The toolbar back button
 * and the hardware back key both open LoanListAct and finish this screen. The continue button
 * finishes this screen and opens PresentationList for the same loan.
 */
package com.alreria.bizkt.ui

import unnamed.UiHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.TextView
import com.appsflyer.AppsFlyerLib
import com.alreria.ed.R
import java.math.BigDecimal
import kotlin.jvm.JvmStatic
import unnamed.LoanActions
import unnamed.TextFormatter
import unnamed.setBackButtonListener
import unnamed.setOnClick

class AgainCheckLoanInfo : BaseActivity() {

    /**
     * The value -1 means the extra was missing, and it is passed unchanged to both the detail
     * loader and PresentationList.
     */
    var loanId: Long = -1

    companion object {
        @JvmStatic
        fun start(context: Context, loanId: Long) {
            val starter = Intent(context, AgainCheckLoanInfo::class.java)
            starter.putExtra("LOAN_ID", loanId)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.idcastunai.yudcas.R.layout.ab)
        loanId = intent.getLongExtra("LOAN_ID", -1)
        // onCreate runs again whenever the activity is recreated, for example on rotation, so the
        // event can be tracked more than once for the same loan.
        AppsFlyerLib.getInstance().trackEvent(applicationContext, "APPLY", null)
        // This matches onKeyDown, so both back paths lead to the loan list instead of whatever
        // screen is below in the back stack.
        UiHelper.setBackButtonListener(this) {
            LoanListAct.start(activity)
            finish()
        }
        val btnContinueToApply = findViewById<TextView>(R.id.tv_continue_to_apply)
        btnContinueToApply.setOnClick {
            finish()
            PresentationList.launch(activity, loanId)
        }
        LoanActions.loadLoanDetail(this, loanId, doAfterLoadLoanDetail = {
            loanDetail ->
            if (loanDetail == null) {
                // With a null detail, every field keeps its layout default, including the discount
                // row's visibility.
                return@loadLoanDetail//空数据不展示
            }
            val tvAmount = findViewById<TextView>(R.id.tv_amount)
            tvAmount.text = TextFormatter.formatAmountWithUnit(loanDetail.amount)
            val tvBankCard = findViewById<TextView>(R.id.tv_bank_card)
            tvBankCard.text = loanDetail.bankCode
            val tvDays = findViewById<TextView>(R.id.tv_days)
            tvDays.text = loanDetail.period.toString()
            val tvTopInfo = findViewById<TextView>(R.id.tv_top_info)
            tvTopInfo.text = TextFormatter.formatResource(com.idcastunai.yudcas.R.string.bn, loanDetail.period.toString())
            val discount = loanDetail.discounts
            if (discount != null && discount.compareTo(BigDecimal(0))!=0) {//优惠券金额不为空时，显示优惠券金额
                val llCheckLoanActDiscount = findViewById<LinearLayout>(R.id.ll_checkLoanAct_discount)
                UiHelper.showView(llCheckLoanActDiscount)
                val tvCheckLoanActDiscountCoupon = findViewById<TextView>(R.id.tv_checkLoanAct_discount_coupon)
                tvCheckLoanActDiscountCoupon.text = TextFormatter.formatDecimalWithUnit(discount)
            } else {//优惠券金额为空时，不展示优惠券金额
                val llCheckLoanActDiscount = findViewById<LinearLayout>(R.id.ll_checkLoanAct_discount)
                UiHelper.hideView(llCheckLoanActDiscount)
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LoanListAct.start(activity)
            finish()
            // Returning true consumes the back key, so the default behaviour of just finishing
            // does not run as well.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
