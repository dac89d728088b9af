package com.alreria.bizkt.ui

import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.AesCipher
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.DeviceInfo2
import unnamed.ErrorMessage
import unnamed.LoanActions
import unnamed.Logger
import unnamed.ResponseBodyReader
import unnamed.ToastHelper

/**
 * Posts the extra fields with device info to api, decrypts the reply and passes its Boolean data
 * to block.
 */
class LoanPersonInfoCoroutine(
    private val extra: Map<String, Any?>,
    private val activity: BaseActivity,
    private val api: String,
    private val block: (Any?) -> Unit,
) {
    suspend fun run() {
        Logger.tag("TEST").debug(Boolean::class.javaObjectType.name)
        // With Map plus, keys in extra override device info keys of the same name.
        val body = DeviceInfo2.getDeviceInfo() + extra
        val (_, response, result) = activity.withMainContext {
            val request = ApiClient.post(api, body)
            val triple = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
            ApiClient.logResponse(triple)
            val (first, second, parts) = triple
            val handled = when (parts) {
                is ApiResult.Success -> {
                    val body = parts.value
                    try {
                        Logger.tag("ResponseBody").debug("服务器数据：response_body_len=${body.length}")
                        val plain = AesCipher.decrypt(
                            ApiClient.aesKey(),
                            body,
                            ApiClient.aesIv()
                        )
                        Logger.tag("ResponseBody").debug("解密的服务器数据：${plain.length}")
                        // The decrypted text must be Envelope<Boolean> JSON; any decrypt or parse
                        // exception becomes a Failure.
                        ApiResult.success(ApiClient.objectMapper().readValue(plain, EnvelopeBooleanTypeRef()))
                    } catch (ex: Exception) {
                        ApiResult.error(ApiError.wrap(ex))
                    }
                }
                is ApiResult.Failure -> ApiResult.error(parts.error)
            }
            Triple(first, second, handled)
        }
        // The dialog closes before either outcome is handled, so both paths close it.
        activity.dismissDialog(null)
        Logger.tag("TEST").debug(response.toString())
        when (result) {
            is ApiResult.Success -> {
                val e = result.value
                if (e.isOK()) this.block(e.data) else activity.showToast(ErrorMessage.from(e.message))
            }
            is ApiResult.Failure -> {
                val ge = result.error
                Logger.error("query", ge)
                // Only an AuthException exactly two causes deep goes to handleHttpError;
                // everything else is toasted.
                val cause = ge.cause?.cause
                if (cause is AuthException) {
                    LoanActions.handleHttpError(activity, ge)
                } else ToastHelper.show(ge.message)
            }
        }
    }
}
