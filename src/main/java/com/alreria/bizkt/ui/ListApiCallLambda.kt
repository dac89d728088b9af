/*
 * Performs the same request, decrypt and parse sequence for a list endpoint, but reads the body as
 * an envelope of PrdDetailItem entries through EnvelopeListTypeRef. Decryption or parsing failures
 * are turned into ApiResult errors. Causes nested as AuthException are sent to the HTTP error
 * handler, while other failures are shown as a toast. An OK envelope passes its list, possibly
 * null, to block.
 */
package com.alreria.bizkt.ui

import com.alreria.ed.transobjs.PrdDetailItem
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

class ListApiCallLambda(
    private val extra: Map<String, Any?>,
    private val activity: BaseActivity,
    private val api: String,
    private val block: (List<PrdDetailItem>?) -> Unit,
) {
    suspend operator fun invoke() {
        Logger.tag("TEST").debug(List::class.java.name)
        val deviceInfo = DeviceParams.getDeviceInfo()
        // If a key exists in both maps, the value from extra replaces the device value.
        val params = deviceInfo + extra
        val result = activity.withMainContext {
            val response = ApiClient.post(api, params)
            val triple = ResponseBodyReader.awaitResult(response, CharsetConverter(Charsets.UTF_8))
            ApiClient.logResponse(triple)
            val (first, second, third) = triple
            // the body arrives encrypted: decrypt it, then parse the envelope
            val parsed = when (third) {
                is ApiResult.Success -> {
                    val body = third.value
                    try {
                        Logger.tag("ResponseBody")
                            .debug("\u670d\u52a1\u5668\u6570\u636e\uff1aresponse_body_len=" + body.length)
                        val decrypted = AesCipher.decrypt(ApiClient.aesKey(), body, ApiClient.aesIv())
                        Logger.tag("ResponseBody")
                            .debug("\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e\uff1a" + decrypted.length)
                        // A new type reference is created on each call so that readValue gets the
                        // concrete list element type.
                        ApiResult.success(ApiClient.objectMapper().readValue(decrypted, EnvelopeListTypeRef()))
                    } catch (error: Exception) {
                        ApiResult.error(ApiError.wrap(error))
                    }
                }
                is ApiResult.Failure -> ApiResult.error(third.error)
            }
            Triple(first, second, parsed)
        }
        activity.dismissDialog(null)
        Logger.tag("TEST").debug(result.second.toString())
        when (val outcome = result.third) {
            // load fail
            is ApiResult.Failure -> {
                val error = outcome.error
                Logger.error("query", error)
                // For example, an ApiError whose cause wraps an AuthException takes this branch,
                // but an AuthException that is itself the direct cause does not.
                if (error.cause?.cause is AuthException) {
                    LoanActions.handleHttpError(activity, error)
                } else {
                    ToastHelper.show(error.message)
                }
            }
            // load ok
            is ApiResult.Success -> {
                val data = outcome.value
                // Even a decrypted and parsed response is shown as a toast when the envelope is
                // not OK.
                if (data.isOK()) {
                    block(data.data)
                } else {
                    activity.showToast(ErrorMessage.from(data.message))
                }
            }
        }
    }
}
