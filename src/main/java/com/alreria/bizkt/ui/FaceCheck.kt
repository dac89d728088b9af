/*
 * Runs a face liveness step for one loan. onCreate reads the loan id from the intent that start
 * builds, and the start button launches liveness with request code 1000. onActivityResult routes
 * that result either to submitRecord or to a failure message. submitRecord posts the liveness
 * result, the loan id and the device info, then decrypts the response body. It parses the body as
 * a Boolean envelope and, when the envelope is OK, moves on with checkAndGo.
 */
package com.alreria.bizkt.ui

import unnamed.UiHelper
import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.DeviceParams
import unnamed.ResponseBodyReader
import unnamed.ErrorMessage
import unnamed.LoanActions
import unnamed.ToastHelper
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import com.idcastunai.yudcas.R
import kotlin.jvm.JvmStatic
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.Logger
import unnamed.checkAndGo
import unnamed.onClick

class FaceCheck : BaseActivity() {

    private var loanId: Long = -1

    companion object {
        @JvmStatic
        fun start(activity: Activity, loanId: Long) {
            val intent = Intent(activity, FaceCheck::class.java)
            intent.putExtra("LOAN_ID", loanId)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.a_, R.anim.aa)
        }
    }

    private fun submitRecord() {
        // Liveness must already have stored a result, because the !! throws if it is null.
        val delta: String = FaceYitu.livenessResult!!
        val params = mapOf(
            "delta" to delta,
        ) + ("loanId" to loanId)

        showDialog(null)
        launchInScope {
            Logger.tag("TEST").debug(Boolean::class.javaObjectType.name)
            val body = DeviceParams.getDeviceInfo() + params
            // Only the third part of the response is replaced. A success body is decrypted with
            // the client AES key and IV and read into Envelope<Boolean>. Any exception there
            // becomes a Failure, so the branch below always sees one result type.
            val (_, responseInfo, result) = withMainContext {
                val request = ApiClient.post("v2/loan-record/yitu", body)
                val response = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
                ApiClient.logResponse(response)
                val (first, second, raw) = response
                // 响应体为加密数据，先解密再解析
                val parsed = when (raw) {
                    is ApiResult.Success -> {
                        val text = raw.value
                        try {
                            Logger.tag("ResponseBody").debug("服务器数据：response_body_len=" + text.length)
                            val decrypted = AesCipher.decrypt(ApiClient.aesKey(), text, ApiClient.aesIv())
                            Logger.tag("ResponseBody").debug("解密的服务器数据：" + decrypted.length)
                            ApiResult.success(ApiClient.objectMapper().readValue(decrypted, BooleanEnvelopeType()))
                        } catch (e: Exception) {
                            ApiResult.error(ApiError.wrap(e))
                        }
                    }
                    is ApiResult.Failure -> ApiResult.error(raw.error)
                }
                Triple(first, second, parsed)
            }
            // The dialog is dismissed before branching, so it closes on both success and failure.
            dismissDialog(null)
            Logger.tag("TEST").debug(responseInfo.toString())
            when (result) {
                is ApiResult.Failure -> {
                    Logger.error("query", result.error)
                    // Auth errors are detected two causes deep and handed to LoanActions, while
                    // every other failure only shows a toast.
                    if (result.error.cause?.cause is AuthException) {
                        LoanActions.handleHttpError(this@FaceCheck, result.error)
                    } else {
                        ToastHelper.show(result.error.message)
                    }
                }
                is ApiResult.Success -> {
                    val envelope = result.value
                    if (envelope.isOK()) {
                        checkAndGo("VIVISECTION", loanId)
                    } else {
                        showToast(ErrorMessage.from(envelope.message))
                    }
                }
            }
        }
    }

    /**
     * Returns a lambda rather than running at once, so onActivityResult can store it in its table
     * without invoking it. With null data it does nothing and yields null.
     */
    fun livenessFailHandler(data: Intent?): () -> Intent? = {
        data?.also {
            val failInfo = it.getStringExtra("LIVENESS_FAIL_TAG")
            findViewById<TextView>(R.id.tv_info)?.text = failInfo
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Looks up the request code first, then the result code. Any pair not listed, such as 1000
        // with a custom result code, finds null and nothing runs.
        mapOf(
            1000 to mapOf(
                Activity.RESULT_OK to { submitRecord() },
                Activity.RESULT_CANCELED to livenessFailHandler(data),
            ),
        )[requestCode]?.get(resultCode)?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ad)
        // Stays -1 when the extra is absent.
        loanId = intent.getLongExtra("LOAN_ID", -1)

        findViewById<TextView>(R.id.tv_actionbar_title)?.setText(R.string.fj)
        findViewById<TextView>(R.id.tv_start).onClick {
            // This 1000 must match the request code key in onActivityResult.
            FaceYitu.startLiveness(activity, 1000)
        }
        UiHelper.hideKeyboard(this, currentFocus)
    }

    override fun isLightStatusBar(): Boolean = false

    override fun getStatusBarColor(): Int = Color.LTGRAY
}
