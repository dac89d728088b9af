/*
 * Submits a card's bank details for its loan and acts on the server's answer. Invoking it builds
 * the request map from the card in MODIFY mode plus the loan id, shows a dialog, and then, in the
 * activity's scope, posts device info merged with that map. It decrypts the response body with AES
 * and parses it into a Boolean envelope. The dialog is dismissed before the outcome is handled: an
 * OK envelope with data true continues the loan flow, a non-OK one shows its message, and a
 * failure is routed by whether its nested cause is an auth error.
 */
package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope
import com.alreria.bizkt.proguard.OperateType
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

internal class SubmitLoanBankRequest(private val card: InfoBankCard) {
    suspend operator fun invoke() {
        // With no bank card data, it returns before any dialog or request.
        if (card.bankCardDto == null) return
        // The loanId pair is added last, so it replaces any loanId key already in the card's map.
        val data = card.withMainContext { card.bankCardDto!!.toMap(OperateType.MODIFY) } + ("loanId" to card.loanId)
        val activity = card.activity
        activity.showDialog(null)
        activity.launchInScope {
            Logger.tag("TEST").debug(Boolean::class.javaObjectType.name)
            // Device info is on the left, so card keys override device keys with the same name.
            val params = DeviceParams.getDeviceInfo() + data
            val result = activity.withMainContext {
                val request = ApiClient.post("v2/loan-record/bank-info", params)
                val response = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
                ApiClient.logResponse(response)
                // The first two parts pass through unchanged; only the third is replaced by the
                // parsed result.
                val (first, second, third) = response
                // Decrypt the raw body and parse it into an envelope.
                val parsed = when (third) {
                    is ApiResult.Success -> {
                        val text = third.value
                        try {
                            Logger.tag("ResponseBody")
                                .debug("\u670d\u52a1\u5668\u6570\u636e\uff1aresponse_body_len=${text.length}")
                            val decrypted: String = AesCipher.decrypt(ApiClient.aesKey(), text, ApiClient.aesIv())
                            Logger.tag("ResponseBody")
                                .debug("\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e\uff1a${decrypted.length}")
                            ApiResult.success(
                                ApiClient.objectMapper().readValue(decrypted, object : TypeReference<Envelope<Boolean>>() {})
                            )
                        } catch (e: Exception) {
                            // Decryption or JSON errors become a Failure instead of escaping the
                            // coroutine.
                            ApiResult.error(ApiError.wrap(e))
                        }
                    }
                    is ApiResult.Failure -> ApiResult.error(third.error)
                }
                Triple(first, second, parsed)
            }
            activity.dismissDialog(null)
            Logger.tag("TEST").debug(result.second.toString())

            when (val outcome = result.third) {
                is ApiResult.Success -> {
                    val envelope = outcome.value
                    if (envelope.isOK()) {
                        // An OK envelope whose data is false or null ends here with nothing shown.
                        if (envelope.data == true) {
                            LoanActions.checkAndGo(card, "BANKCARD", card.loanId, false)
                        }
                    } else activity.showToast(ErrorMessage.from(envelope.message))
                }
                is ApiResult.Failure -> {
                    val error = outcome.error
                    Logger.error("query", error)
                    // Only an auth error nested two causes deep goes to the HTTP error handler;
                    // every other failure just toasts its message.
                    if (error.cause?.cause is AuthException) {
                        LoanActions.handleHttpError(activity, error)
                    } else {
                        ToastHelper.show(error.message)
                    }
                }
            }
        }
    }

}
