/*
 * Shows a two-column grid of loan products fetched from the server and lets the user open one or
 * continue with the recommended subset. onCreate wires the list and button, then posts device info
 * plus the page name and optional loan id, decrypts and parses the reply, and fills two lists from
 * it. allBeans backs the grid and its clicks, and recommendedBeans holds the apiProduct items that
 * the button passes on. The button does nothing until a successful response has put at least one
 * item into recommendedBeans.
 */
package com.alreria.bizkt.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope
import com.alreria.ed.R
import com.alreria.ed.transobjs.LoanPresentationDt
import kotlin.text.Charsets
import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.DeviceParams
import unnamed.ErrorMessage
import unnamed.Logger
import unnamed.LoanActions
import unnamed.LoanPresentationAdapter
import unnamed.ResponseBodyReader
import unnamed.ToastHelper
import unnamed.UiHelper

class RecommendAct:BaseActivity() {
    /**
     * Stays -1 when the intent has no LOAN_ID extra, and is only sent to the server when positive.
     */
    private var loanId = -1L
    private val adapter = LoanPresentationAdapter(this)
    /**
     * Every non-null product from the response, in server order; grid positions index into this
     * list.
     */
    private val allBeans = arrayListOf<LoanPresentationDt>()
    /**
     * The subset of allBeans whose apiProduct flag is true, handed to ToLoanRecomd by the button.
     */
    private val recommendedBeans = arrayListOf<LoanPresentationDt>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.idcastunai.yudcas.R.layout.ao)
        loanId = intent.getLongExtra("LOAN_ID",-1)
        findViewById<TextView>(com.idcastunai.yudcas.R.id.tv_actionbar_title)?.setText(com.idcastunai.yudcas.R.string.bi)
        adapter.setItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            if (allBeans.size > position) {
                val product = allBeans[position]
                if (product.apiProduct) {
                    // 应用内打开
                    LoanDetailAct.launch(this@RecommendAct, product.id, true, true)
                } else {
                    // 应用外打开
                    LoanActions.openStore(this@RecommendAct, product.googleDetailUrl,product.name)
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_cashloan_main).layoutManager = GridLayoutManager(this,2)
        findViewById<RecyclerView>(R.id.rv_cashloan_main).adapter = adapter
        val btn = findViewById<Button>(R.id.btn)
        UiHelper.setOnClick(btn) {
            // Before any successful load, or when no product has apiProduct set, the tap is
            // ignored.
            if (recommendedBeans.isEmpty()) return@setOnClick
            val intent = Intent(activity, ToLoanRecomd::class.java)
            intent.putExtra("LOAN_ID",loanId)
            intent.putExtra("listBeans", recommendedBeans)
            startActivity(intent)
            finish()
        }
        // When loanId is not positive, the second entry has an empty key and value instead of
        // loanId; with loanId 7 the body holds requestPage and loanId 7.
        val body = mapOf("requestPage" to "RecommendActivity",
            if (loanId>0) "loanId" to loanId else "" to "")
        showDialog(null)
        launchInScope {
            Logger.tag("TEST").debug(List::class.java.name)
            // Map plus keeps the device info and lets body entries replace any duplicate keys.
            val requestBody = DeviceParams.getDeviceInfo() + body
            val response = withMainContext {
                val request = ApiClient.post("v2/product/presentation", requestBody)
                val triple = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
                ApiClient.logResponse(triple)
                // Both branches yield an ApiResult, so the code after the request handles failure
                // in one place.
                val result = when (val third = triple.third) {
                    is ApiResult.Success -> {
                        val encrypted = third.value
                        try {
                            Logger.tag("ResponseBody")
                                .debug("\u670d\u52a1\u5668\u6570\u636e\uff1aresponse_body_len=" + encrypted.length)
                            // the response body arrives encrypted and is decrypted before parsing
                            val decrypted = AesCipher.decrypt(ApiClient.aesKey(), encrypted, ApiClient.aesIv())
                            Logger.tag("ResponseBody")
                                .debug("\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e\uff1a" + decrypted.length)
                            // The anonymous TypeReference subclass keeps the full generic type, so
                            // the JSON is read as an envelope of a product list.
                            ApiResult.success(ApiClient.objectMapper().readValue(decrypted,
                                object : TypeReference<Envelope<List<LoanPresentationDt>>>() {}))
                        } catch (e: Exception) {
                            // Any decryption or parsing exception becomes an error result instead
                            // of escaping the coroutine.
                            ApiResult.error(ApiError.wrap(e))
                        }
                    }
                    is ApiResult.Failure -> ApiResult.error(third.error)
                }
                // Keeps the first two triple parts and swaps in the parsed result.
                Triple(triple.first, triple.second, result)
            }
            // Dismissed once the request returns, before either branch runs.
            dismissDialog(null)
            Logger.tag("TEST").debug(response.second.toString())
            when (val third = response.third) {
                is ApiResult.Success -> {
                    val envelope = third.value
                    if (envelope.isOK()) {
                        recommendedBeans.clear()
                        // A null data list leaves both lists, the grid and the button unchanged.
                        envelope.data?.run {
                            for (item in this.filterNotNull()) {
                                allBeans.add(item)
                            }
                            for (item in this.filterNotNull().filter {
                                it.apiProduct
                            }) {
                                recommendedBeans.add(item)
                            }
                            // For example, five products with two flagged apiProduct make the
                            // button visible, and none flagged hide it.
                            findViewById<Button>(R.id.btn).visibility =
                                if (recommendedBeans.size>0) View.VISIBLE else View.GONE
                            // Gives the adapter a copy, so later changes to allBeans do not reach
                            // it.
                            adapter.setItems(allBeans.toList())
                        }
                    } else {
                        showToast(ErrorMessage.from(envelope.message))
                    }
                }
                is ApiResult.Failure -> {
                    val error = third.error
                    Logger.error("query", error)
                    // Only an AuthException two levels down the cause chain goes to
                    // handleHttpError; every other error is shown as a toast.
                    if (error.cause?.cause is AuthException)
                        LoanActions.handleHttpError(this@RecommendAct,error)
                    else ToastHelper.show(error.message)
                }
            }
        }
    }

}
