/*
 * Fetches the bank list: device info merged with the payload is posted to the endpoint, and inside
 * activity.withMainContext the response body is decrypted with ApiClient's key and IV and read as
 * Envelope<List<DataTransOBankCard>>. On success the list is stored in target.allBanks, where
 * BankPickerSetup reads it; failures end in a toast or the auth-error handler.
 */
package com.alreria.bizkt.ui

import com.alreria.bizkt.proguard.DataTransOBankCard
import com.alreria.bizkt.proguard.Envelope
import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.DeviceParams
import unnamed.ErrorMessage
import unnamed.LoanActions
import unnamed.Logger
import unnamed.ResponseBodyReader
import unnamed.ToastHelper

suspend fun requestBankList(
    activity: BaseActivity,
    payload: Map<String, Any>,
    endpoint: String,
    target: InfoBankCard
) {
    Logger.tag("TEST")
        .debug(List::class.java.name)

    // Payload entries are added after device info, so on a shared key the payload value wins.
    val params = DeviceParams.getDeviceInfo() + payload

    val (_, requestInfo, result) = activity.withMainContext {
        val request = ApiClient.post(endpoint, params)
        val response = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
        ApiClient.logResponse(response)
        val (parsedResponse, parsedBody, encryptedBody) = response

        // The body arrives encrypted; decrypt it before parsing the envelope
        val bodyResult = when (encryptedBody) {
            is ApiResult.Success -> {
                val encrypted = encryptedBody.value
                try {
                    Logger.tag("ResponseBody")
                        .debug("${"\u670d\u52a1\u5668\u6570\u636e"}：response_body_len=${encrypted.length}")
                    val plain = AesCipher.decrypt(ApiClient.aesKey(), encrypted, ApiClient.aesIv())
                    Logger.tag("ResponseBody")
                        .debug("${"\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e"}：${plain.length}")

                    val data = ApiClient.objectMapper()
                        .readValue(plain, BankListEnvelopeType())
                    ApiResult.success(data)
                } catch (e: Exception) {
                    // Decrypt and parse exceptions are wrapped into an ApiResult error and handled
                    // below together with transport failures.
                    ApiResult.error(ApiError.wrap(e))
                }
            }

            is ApiResult.Failure -> {
                ApiResult.error(encryptedBody.error)
            }
        }

        Triple(parsedResponse, parsedBody, bodyResult)
    }

    // The dialog is dismissed before the result is inspected, so it closes on both success and
    // failure.
    activity.dismissDialog(null)
    Logger.tag("TEST").debug(requestInfo.toString())
    when (result) {
        is ApiResult.Success -> {
            val envelope = result.value
            if (envelope.isOK()) {
                // A null data field leaves allBanks as it was, so any earlier list stays in place.
                envelope.data?.let { target.allBanks = it }
            } else {
                activity.showToast(ErrorMessage.from(envelope.message))
            }
        }

        is ApiResult.Failure -> {
            val apiError = result.error
            Logger.error("query", apiError)
            // The check looks only at the cause of the cause; an AuthException at any other depth
            // is shown as a plain toast.
            if (apiError.cause?.cause is AuthException) {
                LoanActions.handleHttpError(activity, apiError)
            } else {
                ToastHelper.show(apiError.message)
            }
        }
    }
}
