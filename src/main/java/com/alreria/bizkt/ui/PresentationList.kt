/*
 * Shows a two-column grid of loan products fetched from the server, together with the progress of
 * one loan. onCreate reads the loan id and expand flag from the intent, wires item clicks, the
 * apply-all button and refresh, then calls loadPresentations. loadPresentations posts device info
 * plus request fields, decrypts and parses the reply into presentations and applyItems, and
 * separately fetches the loan detail that showLoanDetail renders. presentations backs the grid and
 * click lookups, while applyItems holds only api products and is what the apply-all button
 * forwards. launch builds the intent with the same extra keys that onCreate reads.
 */
package com.alreria.bizkt.ui

import unnamed.ErrorMessage
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope
import com.alreria.ed.R
import com.alreria.ed.transobjs.ItemLoanDetail
import com.alreria.ed.transobjs.LoanPresentationDt
import com.alreria.ed.views.LoadState
import com.alreria.ed.views.ProgressViewTwo
import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.AesCipher
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.ColorCompat
import unnamed.DeviceParams
import unnamed.LoanActions
import unnamed.LoanPresentationAdapter
import unnamed.Logger
import unnamed.ResponseBodyReader
import unnamed.TextFormatter
import unnamed.ToastHelper
import unnamed.UiHelper
import java.math.BigDecimal

class PresentationList : BaseActivity() {

    /**
     * -1 marks no loan; loadPresentations sends loanId only when it is greater than 0.
     */
    var loanId: Long = -1
    var isExpand = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.idcastunai.yudcas.R.layout.am)
        loanId = intent.getLongExtra("LOAN_ID", -1)
        isExpand = intent.getBooleanExtra("IS_EXPAND", false)

        UiHelper.setBackButtonListener(this)
        // The size check skips a click whose position no longer exists in presentations, for
        // example after a reload returned fewer products. Api products open the in-app detail
        // screen; any other product goes to its store page.
        adapter.setItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id -> 
            if (presentations.size > position) {
                val product = presentations[position]
                if (product.apiProduct) {
                    LoanDetailAct.launch(this, product.id, true, true)
                } else {
                    LoanActions.openStore(this, product.googleDetailUrl, product.name)
                }
            }
        })

        val rvCashloanMain: RecyclerView = findViewById(R.id.rv_cashloan_main)
        rvCashloanMain.layoutManager = GridLayoutManager(this, 2)
        rvCashloanMain.adapter = adapter

        val btnApplyAll: Button = findViewById(R.id.btn_apply_all)
        UiHelper.setOnClick(btnApplyAll) {
            // A tap does nothing while no api product has been loaded.
            if (applyItems.isEmpty()) {
                return@setOnClick
            }
            val applyIntent = Intent(this, ToLoanRecomd::class.java)
            applyIntent.putExtra("LOAN_ID", loanId)
            // Only api products are forwarded, and the list closes so that back returns past it.
            applyIntent.putExtra("listBeans", applyItems)
            startActivity(applyIntent)
            finish()
        }

        findViewById<LoadState>(R.id.layout_cashloan_main_container).setRefreshCallback(object : LoadState.RefreshCallback {
            override fun onRefresh() {
                loadPresentations()
            }
        })
        loadPresentations()
    }

    /**
     * Built while the activity object is constructed, so it already exists when onCreate registers
     * the click listener and attaches it to the grid.
     */
    private val adapter = LoanPresentationAdapter(this)

    val presentations: ArrayList<LoanPresentationDt> = ArrayList()

    private fun loadPresentations() {
        val requestData = mapOf(
            ("requestPage" to "PresentationListActivity"),
            if (loanId > 0) "loanId" to loanId else "" to ""
        )
        // The expand endpoint is used only when isExpand (the IS_EXPAND extra) is true.
        val api = if (isExpand) "v2/product/presentation/expand" else "v2/product/presentation"
        // The dialog is dismissed only after the request and parsing finish, whatever their
        // outcome.
        showDialog(null)
        launchInScope {
            Logger.tag("TEST").debug(List::class.java.name)
            val body = DeviceParams.getDeviceInfo() + requestData
            val triple = withMainContext {
                val request = ApiClient.post(api, body)
                val responseTriple = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
                ApiClient.logResponse(responseTriple)
                // first and second are passed through unchanged, and only third is turned into a
                // parsed result. A decryption or JSON failure becomes an ApiResult.error, so it
                // reaches the same Failure branch as a network error.
                val result: ApiResult<Envelope<List<LoanPresentationDt>>, ApiError> = when (val third = responseTriple.third) {
                    is ApiResult.Success -> {
                        val responseBody = third.value
                        try {
                            Logger.tag("ResponseBody").debug("服务器数据：response_body_len=${responseBody.length}")
                            // the response body is encrypted and has to be decrypted before parsing
                            val decrypted = AesCipher.decrypt(ApiClient.aesKey(), responseBody, ApiClient.aesIv())
                            Logger.tag("ResponseBody").debug("解密的服务器数据：${decrypted.length}")
                            ApiResult.success(
                                ApiClient.objectMapper().readValue(decrypted, object : TypeReference<Envelope<List<LoanPresentationDt>>>() {})
                            )
                        } catch (e: Exception) {
                            ApiResult.error(ApiError.wrap(e))
                        }
                    }

                    is ApiResult.Failure -> ApiResult.error(third.error)
                }
                Triple(responseTriple.first, responseTriple.second, result)
            }
            dismissDialog(null)
            Logger.tag("TEST").debug(triple.second.toString())
            when (val result = triple.third) {
                is ApiResult.Success -> {
                    val envelope = result.value
                    if (envelope.isOK()) {
                        val beans = envelope.data
                        // applyItems is emptied on every OK reply. Because the loop below refills
                        // it from the same beans, the apply-all button matches the newest data.
                        applyItems.clear()
                        if (beans != null) {
                            // A reload replaces the shown products instead of adding them again.
                            presentations.clear()
                            for (bean: LoanPresentationDt in beans.filterNotNull()) {
                                presentations.add(bean)
                            }
                            // For example, 5 non-null beans with 2 api products give a 5-item grid
                            // and 2 apply items, so the button is shown.
                            val api = beans.filterNotNull().filter { it.apiProduct }
                            for (bean: LoanPresentationDt in api) {
                                applyItems.add(bean)
                            }
                            val btnApplyAll: Button = findViewById(R.id.btn_apply_all)
                            btnApplyAll.visibility = if (applyItems.size > 0) View.VISIBLE else View.GONE
                            findViewById<LoadState>(R.id.layout_cashloan_main_container).setMode(LoadState.Mode.CONTENT)
                            adapter.setItems(presentations.toList())
                        }
                    } else {
                        // A reply that is not OK keeps the current grid and only shows its
                        // message.
                        showToast(ErrorMessage.from(envelope.message))
                    }
                }

                is ApiResult.Failure -> {
                    val error = result.error
                    Logger.error("query", error)
                    // Only an AuthException found two causes deep goes to the HTTP error handler.
                    // Every other failure is shown as a toast with its message.
                    if (error.cause?.cause is AuthException) {
                        LoanActions.handleHttpError(this@PresentationList, error)
                    } else ToastHelper.show(error.message)
                }
            }
        }
        // This is called right after the product request is started and does not depend on its
        // result. A null detail leaves the progress view in mode 1.
        LoanActions.loadLoanDetail(this, loanId) { detail ->
            if (detail != null) {
                showLoanDetail(detail)
            } else {
                findViewById<ProgressViewTwo>(R.id.pv_progress).setMode(1)
            }
        }
    }

    private val applyItems: ArrayList<LoanPresentationDt> = ArrayList()

    private fun showLoanDetail(loanDetail: ItemLoanDetail) {
        val loanStatus = loanDetail.status
        // The title text and colour are reset first so that a status without its own title, such
        // as ISSUE, does not keep text from an earlier call.
        findViewById<TextView>(R.id.progress_title).text = ""
        findViewById<TextView>(R.id.progress_title).setBackgroundColor(ColorCompat.getColor(activity, com.idcastunai.yudcas.R.color.ks))
        // Only REJECTED sets the red failure banner, and CLOSED keeps an empty title.
        if ("REJECTED" == loanStatus || "CLOSED" == loanStatus) {
            findViewById<ProgressViewTwo>(R.id.pv_progress).setMode(2)
            findViewById<ProgressViewTwo>(R.id.pv_progress).setCircle3Reject()
            if ("REJECTED" == loanStatus) {
                findViewById<TextView>(R.id.progress_title).text = "Maaf, pengajuan anda Gagal"
                findViewById<TextView>(R.id.progress_title).setBackgroundColor(Color.RED)
            }
        } else if ("REVIEWING" == loanStatus) {
            findViewById<ProgressViewTwo>(R.id.pv_progress).setMode(2)
            findViewById<TextView>(R.id.tv_user_info).visibility = View.VISIBLE
            findViewById<TextView>(R.id.progress_title).text = "Tinjauan sedang berlangsung, harap bersabar."
            findViewById<TextView>(R.id.progress_title).setBackgroundColor(ColorCompat.getColor(activity, com.idcastunai.yudcas.R.color.fr))
        } else if ("ISSUE" == loanStatus) {
            findViewById<ProgressViewTwo>(R.id.pv_progress).setMode(3)
        } else if ("CURRENT" == loanStatus || "PAID_OFF" == loanStatus || "OVERDUE" == loanStatus || "ROLLVER" == loanStatus) {
            findViewById<ProgressViewTwo>(R.id.pv_progress).setMode(4)
        } else {
            findViewById<ProgressViewTwo>(R.id.pv_progress).setMode(1)
        }
        // The loan info block is only made visible here, never hidden, so it keeps its layout
        // default when amount is null.
        if (loanDetail.amount != null) {
            findViewById<LinearLayout>(R.id.loan_info).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_amount).text = TextFormatter.formatAmountWithUnit(loanDetail.amount)
            findViewById<TextView>(R.id.tv_loan_duration).text = TextFormatter.formatInt(loanDetail.period)
            findViewById<TextView>(R.id.tv_bank_card_number).text = loanDetail.bankCode
        }
        // compareTo is used instead of equals, so a discount of 0.00 counts as zero and the row is
        // hidden. equals would treat 0.00 and 0 as different because their scales differ.
        if (loanDetail.discounts != null && loanDetail.discounts.compareTo(BigDecimal(0)) != 0) {
            UiHelper.showView(findViewById<RelativeLayout>(R.id.rl_presentationAct_discount))
            findViewById<TextView>(R.id.tv_presentationAct_discount).text = TextFormatter.formatDecimalWithUnit(loanDetail.discounts)
        } else {
            UiHelper.hideView(findViewById<RelativeLayout>(R.id.rl_presentationAct_discount))
        }
    }

    companion object {

        @JvmStatic
        fun launch(activity: Activity, loanId: Long, isExpand: Boolean = true) {
            val intent = Intent(activity, PresentationList::class.java)
            intent.putExtra("LOAN_ID", loanId)
            intent.putExtra("IS_EXPAND", isExpand)
            activity.startActivity(intent)
            // Called after startActivity so that the custom enter and exit animations apply to
            // this transition.
            activity.overridePendingTransition(com.idcastunai.yudcas.R.anim.a_, com.idcastunai.yudcas.R.anim.aa)
        }
    }
}
