/*
 * Shows the repayment details of one loan passed in the launching intent and lets the user either
 * reopen the loan's detail screen or fetch a payment link. onCreate stores the loan in loanItem,
 * and bindLoan fills the views from it; buildLoanMessage reads loanItem again, so it must be set
 * first. The loan's status picks the button and header texts and also what the button does. For
 * OVERDUE and CURRENT, a click posts device parameters plus the loan id, decrypts the response
 * body with AES, parses it as an envelope holding a string, and opens a web screen with that
 * string or shows an error.
 */
package com.alreria.bizkt.ui

import unnamed.LoanActions
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.idcastunai.yudcas.R as AppR
import com.alreria.bizkt.proguard.Envelope
import com.alreria.ed.R
import com.alreria.ed.transobjs.LoanItemList
import java.math.BigDecimal
import unnamed.DeviceParams
import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.ErrorMessage
import unnamed.Logger
import unnamed.RequestInfo
import unnamed.ResponseBodyReader
import unnamed.TextFormatter
import unnamed.ToastHelper
import unnamed.UiHelper

class RepaymentDetail : BaseActivity() {
    /**
     * Set only in onCreate; buildLoanMessage dereferences it with !!, so it must be non-null
     * before bindLoan runs.
     */
    private var loanItem: LoanItemList? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppR.layout.ar)
        // A missing extra yields null, but an extra of another type makes this cast throw
        // ClassCastException instead of yielding null.
        loanItem = intent.getSerializableExtra("LoanListBeanDC") as LoanItemList?
        if (loanItem == null) {
            // Closing here also keeps bindLoan and buildLoanMessage from reaching their !! on a
            // null loan.
            finish()
            return
        }
        UiHelper.setBackButtonListener(this)
        bindLoan(loanItem!!)
    }

    /**
     * Takes the loan as a parameter, but the info line comes from buildLoanMessage, which reads
     * loanItem, so both must refer to the same loan.
     */
    fun bindLoan(loan: LoanItemList) {
        findViewById<TextView>(AppR.id.tv_actionbar_title)?.text = loan.productName
        val tvLoanAppId = findViewById<TextView>(R.id.tv_loan_app_id)
        tvLoanAppId.text =
            TextFormatter.formatResource(
                AppR.string.rj,
                loan.id.toString(),
            )

        val tvAmount = findViewById<TextView>(R.id.tv_amount)
        tvAmount.text = TextFormatter.formatAmountWithUnit(loan.amount)

        val tvTopAmount = findViewById<TextView>(R.id.tv_top_amount)
        // The top amount and the due amount further down both show totalAmount.
        tvTopAmount.text = TextFormatter.formatAmountWithUnit(loan.totalAmount)

        val tvInfo = findViewById<TextView>(R.id.tv_info)
        tvInfo.text = buildLoanMessage()

        val tvIssueAmount = findViewById<TextView>(R.id.tv_issue_amount)
        tvIssueAmount.text = TextFormatter.formatAmountWithUnit(loan.arrivalAmount)

        val tvDueAmount = findViewById<TextView>(R.id.tv_due_amount)
        tvDueAmount.text = TextFormatter.formatAmountWithUnit(loan.totalAmount)

        val tvInterest = findViewById<TextView>(R.id.tv_interest)
        tvInterest.text = TextFormatter.formatAmountWithUnit(loan.interest)

        val tvServiceFee = findViewById<TextView>(R.id.tv_service_fee)
        tvServiceFee.text = TextFormatter.formatAmountWithUnit(loan.totalFee)

        val tvPeriod = findViewById<TextView>(R.id.tv_period)
        tvPeriod.text = TextFormatter.formatInt(loan.period)

        val tvDueDate = findViewById<TextView>(R.id.tv_due_date)
        tvDueDate.text = TextFormatter.formatDate(loan.repaymentTime)

        // compareTo is used rather than equals because BigDecimal.equals also compares scale: 0.00
        // is not equal to BigDecimal(0) but compares as 0, so a discount of 0.00 still hides the
        // row.
        if (loan.discounts != null && loan.discounts.compareTo(BigDecimal(0)) != 0) {
            UiHelper.showView(findViewById(R.id.rl_repayAct_discount))
            val tvRepayActDiscount = findViewById<TextView>(R.id.tv_repayAct_discount)
            tvRepayActDiscount.text = TextFormatter.formatAmountWithUnit(loan.freeDiscountAmount)
        } else {
            UiHelper.hideView(findViewById(R.id.rl_repayAct_discount))
        }

        val tvToRecommend = findViewById<TextView>(R.id.tv_to_recommend)
        // The recommend screen receives the loan id under the key "LOAN_ID".
        UiHelper.setOnClick(tvToRecommend) {
            startActivity(
                Intent(this@RepaymentDetail, RecommendAct::class.java)
                    .putExtra("LOAN_ID", loan.id),
            )
        }

        // Any status other than the four listed leaves the layout's default texts, visibilities
        // and button label as they are.
        when (loan.status) {
            "PAID_OFF", "ROLLVER" -> {
                findViewById<Button>(R.id.btn).setText(AppR.string.hm)
                findViewById<TextView>(R.id.tv_top_tips).setText(AppR.string.hn)
                findViewById<TextView>(R.id.type_title).setText(AppR.string.oa)

                val tvStatus = findViewById<TextView>(R.id.tv_status)
                // INVISIBLE keeps the status view's space in the layout, while GONE on the info
                // text removes its space too.
                tvStatus.visibility = View.INVISIBLE
                val tvNowInfo = findViewById<TextView>(R.id.tv_info)
                tvNowInfo.visibility = View.GONE
            }

            "OVERDUE" -> {
                val tvInfo = findViewById<TextView>(R.id.tv_info)
                tvInfo.visibility = View.VISIBLE

                findViewById<Button>(R.id.btn).setText(AppR.string.oi)
                findViewById<TextView>(R.id.tv_top_tips).setText(AppR.string.r9)
                findViewById<TextView>(R.id.type_title).setText(AppR.string.bc)

                val overdueMillis: Long = System.currentTimeMillis() - loan.repaymentTime
                // Integer division truncates, and the +1 counts the partial day. If millisPerDay
                // holds 86,400,000, being 30 hours past repaymentTime gives 108,000,000 /
                // 86,400,000 = 1, plus 1 = 2 days.
                val days = overdueMillis / TextFormatter.millisPerDay + 1 //相差天数

                val tvStatus = findViewById<TextView>(R.id.tv_status)
                tvStatus.text = TextFormatter.formatResource(AppR.string.sr, days.toString())
                // The late-charge row is made visible only in this branch; the others leave it as
                // the layout has it.
                UiHelper.showView(findViewById(R.id.rl_repayAct_late_charge))

                val tvRepayActLateCharge = findViewById<TextView>(R.id.tv_repayAct_late_charge)
                tvRepayActLateCharge.text =
                    TextFormatter.formatAmountWithUnit(loan.lateChargeAmount)
            }

            "CURRENT" -> {
                findViewById<Button>(R.id.btn).setText(AppR.string.oi)
                findViewById<TextView>(R.id.tv_top_tips).setText(AppR.string.j1)
                findViewById<TextView>(R.id.type_title).setText(AppR.string.bc)

                val tvInfo = findViewById<TextView>(R.id.tv_info)
                tvInfo.visibility = View.VISIBLE
            }
        }

        val btn = findViewById<Button>(R.id.btn)
        UiHelper.setOnClick(btn) {
            // Status is read when the button is clicked, and a null status makes the click do
            // nothing.
            val action = loan.status ?: return@setOnClick
            when (action) {
                // 直接跳借款详情页面
                "PAID_OFF", "ROLLVER" -> {
                    LoanDetailAct.launch(this@RepaymentDetail, loan.productId, false, true, false)
                    // Finishing means Back from the detail screen does not return to this one.
                    finish()
                }

                // 查询链接
                "OVERDUE", "CURRENT" -> {
                    val extra = mapOf("loanId" to loan.id)
                    // The progress dialog opens before the coroutine starts and is dismissed once
                    // the request finishes, whether it succeeded or failed.
                    activity.showDialog(null)
                    activity.launchInScope {
                        Logger.tag("TEST").debug(String::class.java.name)
                        // Adding the maps builds a new map; if the device parameters also held
                        // "loanId", the value from extra would win.
                        val body = DeviceParams.getDeviceInfo() + extra
                        val (_, response, result) =
                            activity.withMainContext {
                                val request = ApiClient.post("v2/loan/payment-link", body)
                                val responseResult =
                                    ResponseBodyReader.awaitResult(
                                        request,
                                        CharsetConverter(Charsets.UTF_8),
                                    )
                                ApiClient.logResponse(responseResult)
                                val (req, resp, raw) = responseResult
                                // the response body is encrypted; decrypt it before parsing the envelope
                                val parsed =
                                    when (raw) {
                                        is ApiResult.Success -> {
                                            val responseText = raw.value
                                            try {
                                                // Only the lengths of the raw and decrypted bodies
                                                // are logged, not their content.
                                                Logger.tag("ResponseBody").debug(
                                                    "\u670d\u52a1\u5668\u6570\u636e\uff1aresponse_body_len=" +
                                                        responseText.length,
                                                )
                                                // Key and IV come from ApiClient. Any exception from
                                                // decryption or JSON parsing is caught below and
                                                // turned into a Failure, so callers handle it like a
                                                // transport error.
                                                val decrypted =
                                                    AesCipher.decrypt(
                                                        ApiClient.aesKey(),
                                                        responseText,
                                                        ApiClient.aesIv(),
                                                    )
                                                Logger.tag("ResponseBody")
                                                    .debug("\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e\uff1a" + decrypted.length)
                                                // The anonymous TypeReference subclass keeps the
                                                // generic type Envelope<String> for Jackson, which
                                                // erasure would otherwise lose.
                                                ApiResult.success(
                                                    ApiClient.objectMapper().readValue(
                                                        decrypted,
                                                        object : TypeReference<Envelope<String>>() {},
                                                    ),
                                                )
                                            } catch (e: Exception) {
                                                ApiResult.error(ApiError.wrap(e))
                                            }
                                        }

                                        is ApiResult.Failure -> ApiResult.error(raw.error)
                                    }
                                // Returns the request, the response and the parsed result
                                // together, and the destructuring at the call site unpacks them.
                                Triple(req, resp, parsed)
                            }
                        // The dialog is closed before the result is checked, so every branch below
                        // runs with it already dismissed.
                        activity.dismissDialog(null)
                        Logger.tag("TEST").debug(response.toString())
                        when (result) {
                            is ApiResult.Success -> {
                                val envelope = result.value
                                // An OK envelope with null or empty data does nothing: no web
                                // screen opens and no toast is shown.
                                if (envelope.isOK()) {
                                    val data = envelope.data
                                    if (!data.isNullOrEmpty()) {
                                        CommWebAct.startSimple(activity, getString(AppR.string.rk), data)
                                    }
                                } else {
                                    // A non-OK envelope shows its message after passing it through
                                    // ErrorMessage.from.
                                    activity.showToast(ErrorMessage.from(envelope.message))
                                }
                            }

                            is ApiResult.Failure -> {
                                val error = result.error
                                Logger.error("query", error)
                                // Only an AuthException found exactly two causes deep goes to
                                // LoanActions.handleHttpError; every other failure just shows its
                                // message in a toast.
                                if (error.cause?.cause is AuthException) {
                                    LoanActions.handleHttpError(activity, error)
                                } else {
                                    ToastHelper.show(error.message)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the info text by putting two strings into a format resource, then colors the last
     * productName.length characters. This colors the product name only if the format places it at
     * the very end.
     */
    @Suppress("MagicNumber")
    fun buildLoanMessage(): SpannableStringBuilder {
        val msgText =
            String.format(
                getString(AppR.string.ig),
                getString(AppR.string.bi),
                loanItem!!.productName,
            )
        val strBuilder = SpannableStringBuilder(msgText)
        val highlight =
            ForegroundColorSpan(
                resources.getColor(AppR.color.ks),
            )
        // Example: a formatted text of 40 characters with a 6-character product name gets the
        // color on characters 34 to 40, and the exclusive flags stop text inserted at either edge
        // from taking the color.
        strBuilder.setSpan(
            highlight,
            msgText.length - loanItem!!.productName.length,
            msgText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        return strBuilder
    }
}
