/*
 * Posts device info merged with the caller's data to a URL and decrypts the response body with
 * AES. It then parses the result as an Envelope<Boolean> and reports back on the activity.
 * Transport failures, and exceptions from decrypting or parsing, both end as ApiResult failures.
 * Once the dialog is dismissed, an OK envelope passes its data to block, a non-OK one shows its
 * message, and a failure goes either to the auth error handler or to a toast.
 */
package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope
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

internal suspend fun BaseActivity.requestBooleanEnvelope(
    data: MutableMap<String, Any>,
    url: String,
    block: (Any?) -> Unit
) {
    Logger.tag("TEST").debug(Boolean::class.javaObjectType.name)
    // Map.plus builds a new map, and where keys clash the caller's entries replace the device
    // values.
    val params = DeviceParams.getDeviceInfo().plus(data)
    val (_, _, result) = withMainContext {
        val request = ApiClient.post(url, params)
        val triple = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
        ApiClient.logResponse(triple)
        val (first, second, body) = triple
        // the encrypted body is decrypted before it is parsed
        val parsed = when (body) {
            is ApiResult.Success -> {
                val encrypted = body.value
                try {
                    Logger.tag("ResponseBody")
                        .debug("服务器数据：response_body_len=${encrypted.length}")
                    val decrypted =
                        AesCipher.decrypt(ApiClient.aesKey(), encrypted, ApiClient.aesIv())
                    Logger.tag("ResponseBody").debug("解密的服务器数据：${decrypted.length}")
                    ApiResult.success(
                        ApiClient.objectMapper()
                            .readValue(decrypted, object : TypeReference<Envelope<Boolean>>() {})
                    )
                } catch (e: Exception) {
                    // Any decrypt or JSON exception is wrapped here, so it reaches the same
                    // failure branch as a transport error.
                    ApiResult.error(ApiError.wrap(e))
                }
            }

            is ApiResult.Failure -> ApiResult.error(body.error)
        }
        Triple(first, second, parsed)
    }
    this.dismissDialog(null)
    when (result) {
        is ApiResult.Success -> {
            val envelope = result.value
            if (envelope.isOK()) {
                block(envelope.data)
            } else {
                showToast(ErrorMessage.from(envelope.message))
            }
        }

        is ApiResult.Failure -> {
            val error = result.error.also { Logger.logError(it) }

            // Only an AuthException two causes deep goes to the shared HTTP error handler; any
            // other failure just shows its message.
            if (error.cause?.cause is AuthException) {
                LoanActions.handleHttpError(this, error)
            } else {
                showToast(error.message)
            }
        }
    }
}
