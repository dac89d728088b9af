/*
 * Renders a four-step progress bar that either shows every step or only the current one, and can
 * fill a maximum-amount tip from a server query. bindSteps first shows or hides the amount tip
 * through toggleLimitMaxAmount. It then marks the current step and applies the stored mode through
 * applyStepState. The fold icon's click handler flips the mode field and re-applies it, so the
 * mode persists between clicks. The amount query posts device parameters, decrypts the response
 * with AES, parses it into an Envelope and writes the formatted amount into the tip.
 */
package com.alreria.bizkt.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.idcastunai.yudcas.R
import com.alreria.bizkt.others.RowStep
import com.alreria.bizkt.proguard.Envelope
import com.alreria.bizkt.proguard.InfoCustomerInfoDataTransO
import java.math.BigDecimal
import kotlin.text.Charsets
import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.ContactLayoutMode
import unnamed.DeviceParams
import unnamed.ErrorMessage
import unnamed.Logger
import unnamed.ResponseBodyReader
import unnamed.ToastHelper
import unnamed.TextFormatter
import unnamed.handleHttpError
import unnamed.hideView
import unnamed.showView

/**
 * 带步骤条（可折叠/展开）和最高额度提示的页面基类。
 */
open class StepActivity : BaseActivity() {

    /**
     * Starts as EXPAND, is replaced by each bindSteps call, and is then read and updated by the
     * click handler.
     */
    private var mode: ContactLayoutMode = ContactLayoutMode.EXPAND

    /**
     * position must be a valid index into steps, or FOLD throws; modes other than FOLD and EXPAND
     * leave the views and icon unchanged.
     */
    private fun applyStepState(mode: ContactLayoutMode, position: Int, steps: List<RowStep>, separators: List<View>) {
        val foldIcon = findViewById<ImageView>(R.id.step_control)
        when (mode) {
            ContactLayoutMode.FOLD -> {
                // Everything is hidden first so exactly one step stays visible and no separators
                // show.
                steps.forEach { it.hideView() }
                separators.forEach { it.hideView() }
                steps[position].showView()
                foldIcon.setImageResource(R.drawable.gn)
            }
            ContactLayoutMode.EXPAND -> {
                steps.forEach { it.showView() }
                separators.forEach { it.showView() }
                foldIcon.setImageResource(R.drawable.ic)
            }
            else -> {}
        }
    }

    private fun toggleLimitMaxAmount(show: Boolean) {
        val tipsAmount = findViewById<View>(R.id.view_limit_max_amount)
        if (show) {
            tipsAmount?.showView()
            // The query runs only if the amount TextView exists; otherwise the tip is shown with
            // no request.
            findViewById<TextView>(R.id.limit_max_amount)?.let {
                // extra is read before the coroutine starts and appended to a second reading, so
                // the body combines two device-info calls.
                val extra = DeviceParams.getDeviceInfo()
                // The loading dialog is dismissed once the request block returns, before the
                // result is shown.
                activity.showDialog(null)
                activity.launchInScope {
                    Logger.tag("TEST").debug(InfoCustomerInfoDataTransO::class.java.name)
                    val body = DeviceParams.getDeviceInfo() + extra
                    val triple = activity.withMainContext {
                        val request = ApiClient.post("v2/customer/", body)
                        val response = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
                        ApiClient.logResponse(response)
                        // first and second pass through untouched; only third, the body text
                        // result, is transformed.
                        val (first, second, third) = response
                        // 响应体是密文：先解密，再按 Envelope 反序列化
                        val parsed: ApiResult<Envelope<InfoCustomerInfoDataTransO>, ApiError> = when (third) {
                            is ApiResult.Success -> {
                                val text = third.value
                                try {
                                    Logger.tag("ResponseBody")
                                        .debug("\u670d\u52a1\u5668\u6570\u636e\uff1aresponse_body_len=" + text.length)
                                    // Decryption uses the client's key and IV, and only lengths
                                    // are logged, never contents.
                                    val decrypted = AesCipher.decrypt(ApiClient.aesKey(), text, ApiClient.aesIv())
                                    Logger.tag("ResponseBody")
                                        .debug("\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e\uff1a" + decrypted.length)
                                    // The TypeReference subclass keeps the generic type, so
                                    // Jackson builds data as InfoCustomerInfoDataTransO.
                                    ApiResult.success(ApiClient.objectMapper().readValue(decrypted, EnvelopeInfoTypeReference()))
                                } catch (e: Exception) {
                                    // Any decryption or parsing exception becomes a failure and is
                                    // handled below like a request failure.
                                    ApiResult.error(ApiError.wrap(e))
                                }
                            }
                            is ApiResult.Failure -> ApiResult.error(third.error)
                        }
                        Triple(first, second, parsed)
                    }
                    activity.dismissDialog(null)
                    Logger.tag("TEST").debug(triple.second.toString())
                    val result = triple.third
                    when (result) {
                        is ApiResult.Success -> {
                            if (result.value.isOK()) {
                                // If data is null, the text keeps its previous content.
                                result.value.data?.run {
                                    // compareTo returns -1, 0 or 1, so >= 1 means strictly
                                    // positive. For example, 1500.00 is shown, but null, 0.00 or a
                                    // negative amount falls back to formatting 9000000.
                                    it.text = if (amountLimit != null && amountLimit.compareTo(BigDecimal("0.00")) >= 1)
                                        TextFormatter.formatAmountWithUnit(amountLimit)
                                    else TextFormatter.formatAmountWithUnit(BigDecimal(9000000L))
                                }
                            } else {
                                // A response that parses but is not OK shows its message instead
                                // of an amount.
                                activity.showToast(ErrorMessage.from(result.value.message))
                            }
                        }
                        is ApiResult.Failure -> {
                            Logger.error("query", result.error)
                            // Only an AuthException two causes deep goes to handleHttpError; other
                            // failures just show a toast.
                            if (result.error.cause?.cause is AuthException) {
                                activity.handleHttpError(result.error)
                            } else {
                                ToastHelper.show(result.error.message)
                            }
                        }
                    }
                }
            }
        } else {
            tipsAmount?.hideView()
        }
    }

    fun bindSteps(show: Boolean, position: Int, mode: ContactLayoutMode) {
        // Runs before the early return, so the tip is also hidden when show is false.
        toggleLimitMaxAmount(show)
        if (!show) {
            findViewById<View>(R.id.step_view_container)?.hideView()
            return
        }
        this.mode = mode
        // Four steps and three separators; position indexes laySteps, so it must be 0 to 3.
        val laySteps = listOf<RowStep>(
            findViewById(R.id.step1),
            findViewById(R.id.step2),
            findViewById(R.id.step3),
            findViewById(R.id.step4),
        )

        val lineSeps = listOf<View>(
            findViewById(R.id.sep1),
            findViewById(R.id.sep2),
            findViewById(R.id.sep3),
        )
        // Every step is cleared first so only position is marked current, even on repeated calls.
        laySteps.forEach {
            it.setCurrent(false)
        }
        laySteps[position].setCurrent(true)
        this.applyStepState(this.mode, position, laySteps, lineSeps)
        // Each call sets a new listener that captures this call's position and views and replaces
        // the previous listener.
        findViewById<ImageView>(R.id.step_control).setOnClickListener {
            this.mode = this.mode.toggle()
            this.applyStepState(this.mode, position, laySteps, lineSeps)
        }
    }
}
