/*
 * Posts the device parameters merged with the caller's extras to the given endpoint, decrypts the
 * response body and parses it as an envelope carrying a Long, then acts on the outcome. Network,
 * decryption and parsing problems all end in the failure branch. There, an auth-related cause goes
 * to LoanActions.handleHttpError and anything else becomes a toast. On success, an envelope whose
 * isOK() holds passes its data to block; otherwise its message is shown to the user.
 */
package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope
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
import unnamed.ResponseBodyReader
import unnamed.ToastHelper

class ApiCallLambda(
    private val extra: Map<String, Any?>,
    private val activity: BaseActivity,
    private val api: String,
    private val block: (Long?) -> Unit,
) {
    suspend operator fun invoke() {
        Logger.tag("TEST").debug(Long::class.javaObjectType.name)
        val deviceInfo = DeviceParams.getDeviceInfo()
        // With Kotlin's Map plus, a key present in both maps takes the value from extra, so a
        // caller can override a device field.
        val params = deviceInfo + extra
        val result = activity.withMainContext {
            val request = ApiClient.post(api, params)
            val triple = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
            ApiClient.logResponse(triple)
            val (first, second, third) = triple
            // the body arrives encrypted: decrypt it, then parse the envelope
            val parsed = when (third) {
                is ApiResult.Success -> {
                    val body = third.value
                    // Any exception from decryption or JSON reading is wrapped into an ApiError,
                    // so a bad body reaches the same failure handling as a transport error.
                    try {
                        Logger.tag("ResponseBody")
                            .debug("\u670d\u52a1\u5668\u6570\u636e\uff1aresponse_body_len=" + body.length)
                        val decrypted = AesCipher.decrypt(ApiClient.aesKey(), body, ApiClient.aesIv())
                        Logger.tag("ResponseBody")
                            .debug("\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e\uff1a" + decrypted.length)
                        ApiResult.success(
                            ApiClient.objectMapper().readValue(decrypted, object : TypeReference<Envelope<Long>>() {})
                        )
                    } catch (e: Exception) {
                        ApiResult.error(ApiError.wrap(e))
                    }
                }
                is ApiResult.Failure -> ApiResult.error(third.error)
            }
            Triple(first, second, parsed)
        }
        // The dialog is dismissed once the request has settled and before either outcome is
        // handled, so it closes on success and failure alike.
        activity.dismissDialog(null)
        Logger.tag("TEST").debug(result.second.toString())
        when (val outcome = result.third) {
            // load fail
            is ApiResult.Failure -> {
                val error = outcome.error
                Logger.error("query", error)
                // Only the cause of the cause is inspected: an AuthException at exactly that depth
                // in the chain selects the HTTP error handler.
                if (error.cause?.cause is AuthException) {
                    LoanActions.handleHttpError(activity, error)
                } else {
                    ToastHelper.show(error.message)
                }
            }
            // load ok
            is ApiResult.Success -> {
                val data = outcome.value
                // A parsed envelope can still report a server-side failure. Its data, which may be
                // null, reaches block only when isOK() holds.
                if (data.isOK()) {
                    block(data.data)
                } else {
                    activity.showToast(ErrorMessage.from(data.message))
                }
            }
        }
    }
}
