/*
 * Posts device info plus extra to a URL, decrypts the AES-encrypted body and parses it into an
 * Envelope<PersonInfoDto>. Each failure becomes an ApiResult failure, whether it comes from the
 * transport, decryption or parsing. After the dialog closes, an OK envelope hands its data to
 * block, and a non-OK envelope toasts its message. Failures are logged under the tag query, then
 * routed to the auth handler or shown through ToastHelper.
 */
package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope
import com.alreria.ed.transobjs.PersonInfoDto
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

internal suspend fun BaseActivity.requestPersonInfo(
    extra: MutableMap<String, Any>,
    url: String,
    block: (Any?) -> Unit
) {
    Logger.tag("TEST").debug(PersonInfoDto::class.java.name)
    val params = DeviceParams.getDeviceInfo().plus(extra)
    // The first part of the triple is dropped; the second is kept only to be logged after the
    // dialog closes.
    val (_, response, result) = withMainContext {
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
                    // Key and IV both come from ApiClient; a body that cannot be decrypted or
                    // parsed with them is caught below and turned into an ApiError.
                    val decrypted =
                        AesCipher.decrypt(ApiClient.aesKey(), encrypted, ApiClient.aesIv())
                    Logger.tag("ResponseBody").debug("解密的服务器数据：${decrypted.length}")
                    ApiResult.success(
                        ApiClient.objectMapper()
                            .readValue(decrypted, object : TypeReference<Envelope<PersonInfoDto>>() {})
                    )
                } catch (e: Exception) {
                    ApiResult.error(ApiError.wrap(e))
                }
            }

            is ApiResult.Failure -> ApiResult.error(body.error)
        }
        Triple(first, second, parsed)
    }
    // Dismissed on every outcome, before any callback or message runs.
    this.dismissDialog(null)
    Logger.tag("TEST").debug(response.toString())
    when (result) {
        is ApiResult.Success -> {
            val envelope = result.value
            if (envelope.isOK()) {
                // block receives the data untyped as Any?, so it must cast to PersonInfoDto and
                // cope with null itself.
                block(envelope.data)
            } else {
                showToast(ErrorMessage.from(envelope.message))
            }
        }

        is ApiResult.Failure -> {
            val error = result.error.also { Logger.error("query", it) }
            // An AuthException nested two causes deep takes the shared HTTP error path; other
            // errors show their message.
            if (error.cause?.cause is AuthException) {
                LoanActions.handleHttpError(this, error)
            } else {
                ToastHelper.show(error.message)
            }
        }
    }
}
