/*
 * Sends device info merged with extra to the given API path, decrypts and parses the reply as an
 * Envelope<Boolean>, and passes the data to block only when the envelope is OK. The network call,
 * AES decryption and Jackson parsing run inside activity.withMainContext and yield a Triple of
 * HTTP response, request info and ApiResult. After that the dialog is dismissed and the request
 * info is logged. Failures go either to LoanActions or to ToastHelper.
 */
package com.alreria.bizkt.ui

import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.CharsetConverter
import unnamed.ResponseBodyReader
import unnamed.AuthException
import unnamed.DeviceParams
import unnamed.ErrorMessage
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.LoanActions
import unnamed.Logger
import unnamed.ToastHelper

internal suspend fun apiRequestSuspend(
    extra: Map<String, Any>,
    activity: BaseActivity,
    api: String,
    block: (Boolean?) -> Unit
) {
    Logger.tag("TEST").debug(Boolean::class.javaObjectType.name)
    // Entries in extra replace same-named device fields, since the right-hand map wins.
    val params = DeviceParams.getDeviceInfo() + extra
    val result = activity.withMainContext {
        val request = ApiClient.post(api, params)
        val triple = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
        ApiClient.logResponse(triple)
        val (httpResponse, requestInfo, body) = triple
        val parsed = when (body) {
            is ApiResult.Success -> {
                val encrypted = body.value
                // Exceptions from decryption or parsing are wrapped into a Failure instead of
                // propagating.
                try {
                    Logger.tag("ResponseBody")
                        .debug("服务器数据：response_body_len=${encrypted.length}")
                    val decrypted = AesCipher.decrypt(
                        ApiClient.aesKey(),
                        encrypted,
                        ApiClient.aesIv()
                    )
                    Logger.tag("ResponseBody").debug("解密的服务器数据：${decrypted.length}")
                    ApiResult.success(ApiClient.objectMapper().readValue(decrypted, BooleanEnvelopeTypeRef()))
                } catch (exception: Exception) {
                    ApiResult.error(ApiError.wrap(exception))
                }
            }
            is ApiResult.Failure -> ApiResult.error(body.error)
        }

        Triple(httpResponse, requestInfo, parsed)
    }

    activity.dismissDialog(null)
    Logger.tag("TEST").debug(result.second.toString())
    when (val outcome = result.third) {
        is ApiResult.Success -> {
            val envelope = outcome.value
            // A non-OK envelope shows its message as a toast and never calls block.
            if (envelope.isOK())
                block(envelope.data)
            else activity.showToast(ErrorMessage.from(envelope.message))
        }
        is ApiResult.Failure -> {
            val error = outcome.error
            Logger.error("query", error)
            // Only an AuthException exactly two causes deep is routed to LoanActions.
            if (error.cause?.cause is AuthException) {
                LoanActions.handleHttpError(activity, error)
            } else {
                ToastHelper.show(error.message)
            }
        }
    }
}
