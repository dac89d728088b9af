/*
 * Posts device info merged with the caller's map to the given API path, then decrypts and parses
 * the response into an Envelope of Boolean. The request and decryption run inside withMainContext,
 * which returns a Triple whose third part is rewrapped as success or error. After that block
 * returns, the dialog is dismissed. An OK envelope hands its data to block, and any other envelope
 * shows its message. Failures go either to handleHttpError or to a toast.
 */
package com.alreria.bizkt.ui

import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.AesCipher
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.DeviceParams
import unnamed.ErrorMessage
import unnamed.LoanActions
import unnamed.Logger
import unnamed.ResponseBodyReader
import unnamed.ToastHelper

class LoanPersonInfoCoroutine(
    private val extra: Map<String, Any?>,
    private val activity: BaseActivity,
    private val api: String,
    private val block: (Any?) -> Unit,
) {
    suspend fun run() {
        Logger.tag("TEST").debug(Boolean::class.javaObjectType.name)
        // Keys in extra win over device info keys with the same name, because Map plus keeps the
        // right-hand value.
        val body = DeviceParams.getDeviceInfo() + extra
        val (_, response, result) = activity.withMainContext {
            val request = ApiClient.post(api, body)
            val triple = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
            ApiClient.logResponse(triple)
            val (first, second, encryptedResult) = triple
            // Exceptions from decryption or parsing are caught and turned into an error result, so
            // they do not escape the block.
            val handled = when (encryptedResult) {
                is ApiResult.Success -> {
                    val body = encryptedResult.value
                    try {
                        Logger.tag("ResponseBody").debug("服务器数据：response_body_len=${body.length}")
                        val plain = AesCipher.decrypt(
                            ApiClient.aesKey(),
                            body,
                            ApiClient.aesIv()
                        )
                        Logger.tag("ResponseBody").debug("解密的服务器数据：${plain.length}")
                        ApiResult.success(ApiClient.objectMapper().readValue(plain, EnvelopeBooleanTypeRef()))
                    } catch (e: Exception) {
                        ApiResult.error(ApiError.wrap(e))
                    }
                }
                is ApiResult.Failure -> ApiResult.error(encryptedResult.error)
            }
            Triple(first, second, handled)
        }
        activity.dismissDialog(null)
        Logger.tag("TEST").debug(response.toString())
        when (result) {
            is ApiResult.Success -> {
                val envelope = result.value
                if (envelope.isOK()) this.block(envelope.data) else activity.showToast(ErrorMessage.from(envelope.message))
            }
            is ApiResult.Failure -> {
                val error = result.error
                Logger.error("query", error)
                // Only an AuthException found exactly two causes deep goes to handleHttpError; a
                // direct cause or any other error shows a toast.
                if (error.cause?.cause is AuthException) {
                    LoanActions.handleHttpError(activity, error)
                } else ToastHelper.show(error.message)
            }
        }
    }
}
