/*
 * Shows a checkable list of loan presentations passed in the launching intent and sends the
 * checked product ids to the server. The button submits directly when a positive LOAN_ID was
 * supplied. Otherwise it first asks the server whether a liveness check is needed, and a
 * successful check is uploaded before submitting. loanPresentations is the shared state: list
 * clicks toggle its isChecked flags and submitPresentation reads them. A true server reply to the
 * submission shows a dialog that closes the screen.
 */
package com.alreria.bizkt.ui

import unnamed.UiHelper
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.idcastunai.yudcas.R
import com.alreria.ed.transobjs.LoanPresentationDt

import unnamed.executeApiRequest
import unnamed.PresentationAdapter
import unnamed.ToastHelper
import unnamed.report
import unnamed.setOnClick
import unnamed.showMessageDialogRes

class ToLoanRecomd : BaseActivity() {
    private val adapter: PresentationAdapter = PresentationAdapter(this)
    private var loanPresentations: MutableList<LoanPresentationDt?> = mutableListOf()
    /**
     * Holds -1 when the intent has no LOAN_ID. Only values above zero skip the liveness query and
     * add loanId to the request maps.
     */
    private var loanId: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ap)
        loanId = intent.getLongExtra("LOAN_ID", -1L)
        UiHelper.setBackButtonListener(this)
        findViewById<TextView>(R.id.tv_actionbar_title)?.setText(R.string.bi)
        loadPresentationsFromIntent()
        setupList()
        setupAgreement()

        // With a positive loanId the button submits at once; otherwise the server decides whether
        // a liveness check must run first.
        findViewById<Button>(R.id.btn).let {
            it.setOnClick {
                if (loanId > 0L) {
                    submitPresentation()
                    return@setOnClick
                }
                requestVivisection()
            }
        }
    }

    fun setupList() {
        adapter.setItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Positions at or beyond the list size are ignored, so a stale click cannot index
                // past the end.
                if (position < loanPresentations.size) {
                    loanPresentations[position]?.apply {
                        // Flipping the flag changes the entry that submitPresentation filters on,
                        // and notifyItemChanged redraws only that row.
                        isChecked = !isChecked
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_cashloan_main).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@ToLoanRecomd.adapter
        }
    }

    fun setupAgreement() {
        val tips = getString(R.string.m)
        val agreement = getString(R.string.ho)
        val tipsString = tips + agreement

        val spannableString =
            SpannableString(tipsString)
        val highlightColor = Color.BLUE

        // The colour covers just the agreement suffix. For example, with tips of length 10 and
        // agreement of length 5, the span runs from 10 to 15.
        spannableString.setSpan(
            ForegroundColorSpan(highlightColor),
            tipsString.length - agreement.length,
            tipsString.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        findViewById<TextView>(R.id.tv_bottom_tips).let {
            it.text = spannableString
        }

        // The whole text view is clickable, not only the coloured part.
        findViewById<TextView>(R.id.tv_bottom_tips).setOnClick {
            CommWebAct.startSimple(
                activity, getString(R.string.qf),
                "https://loan-app.example/CONTRACT.html"
            )
        }
    }

    private fun loadPresentationsFromIntent() {
        @Suppress("UNCHECKED_CAST")
        val list =
            intent.getSerializableExtra("listBeans") as List<LoanPresentationDt>?
        list?.apply {
            for (presentation in this) {
                loanPresentations.add(presentation)
            }
            // The button is made visible only when the intent carried a list.
            findViewById<Button>(R.id.btn).let { it.visibility = View.VISIBLE }
            adapter.setItems(loanPresentations.filterNotNull())
        }
    }

    private fun requestVivisection() {
        // This query sends no parameters.
        val req: Map<String, Any> = emptyMap()
        activity.executeApiRequest<Boolean>("v2/customer/need-vivisection",
            req) { result ->
            result.onSuccess {
                // A true reply starts liveness with request code 1000, which onActivityResult
                // handles. False, null or an absent result skips the check.
                if (it.data == true) {
                    FaceYitu.startLiveness(this, 1000)
                    return@onSuccess
                }
                // 免人脸
                submitPresentation()
            }
        }
    }

    private fun submitPresentation() {
        // An empty list closes the screen without any request.
        if (loanPresentations.isEmpty()) {
            finish()
            return
        }
        val ids = loanPresentations.filterNotNull().filter { it.isChecked }.map { it.id }
        // If nothing is checked, a toast is shown and the screen stays open for another try.
        if (ids.isEmpty()) {
            Toast.makeText(
                this, R.string.bl,
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // If loanId is not positive, only productIds is sent.
        val request: MutableMap<String, Any> = mutableMapOf("productIds" to ids)
        if (loanId > 0) {
            request["loanId"] = loanId
        }
        activity.executeApiRequest<Boolean>("v2/loan/create-presentation",
            request) { result ->
            result.onSuccess {
                // A false or null reply leaves the screen as it is.
                if (it.data == true) {
                    showExitDialog()
                }
            }
        }
    }

    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handlers are looked up by resultCode, then by requestCode. Any pair not in the table
        // yields null, and nothing runs.
        mapOf(RESULT_OK to mapOf(
            1000 to {
                report("MultiSelectionList_YTFaceCheck_RESULT_OK")
                // Throws if FaceYitu.livenessResult is still null when the check reports success.
                val map: MutableMap<String, Any> = mutableMapOf("delta" to FaceYitu.livenessResult!!)
                if (loanId > 0) {
                    map["loanId"] = loanId
                }
                executeApiRequest<Boolean>("v2/loan-record/yitu",
                    map) { result ->
                    result.onSuccess {
                        if (it.data == true) {
                            // Submission runs only after the server accepts the uploaded liveness
                            // result.
                            submitPresentation()
                        }
                    }
                }
            }
        ), Activity.RESULT_CANCELED to mapOf(
            1000 to (if (data == null) { {} } else {
                { ToastHelper.show(data.getStringExtra("LIVENESS_FAIL_TAG")) }
            })
        )
        )[resultCode]?.get(requestCode)?.invoke()
    }

    private fun showExitDialog() {
        // The dialog's callback finishes the activity.
        showMessageDialogRes(R.string.sz, true) {
            finish()
        }
    }
}
