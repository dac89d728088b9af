/*
 * Loads the bank list for an InfoBankCard by posting device info plus extra parameters to the api
 * path and storing the result in card.productBanks. Inside activity.withMainContext the response
 * body is AES-decrypted and parsed as an Envelope of DataTransOBankCard, and any decrypt or parse
 * exception becomes an ApiResult error. Afterwards the loading dialog is dismissed, then an OK
 * envelope fills the card while other outcomes show a toast or go to LoanActions.
 */
package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.DataTransOBankCard
import com.alreria.bizkt.proguard.Envelope
import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.CoroutineScope
import unnamed.DeviceParams
import unnamed.ErrorMessage
import unnamed.LoanActions
import unnamed.Logger
import unnamed.ResponseBodyReader
import unnamed.ToastHelper

internal class InfoBankCardLoadLambda(
    private val extra: Map<String, Any?>,
    private val activity: BaseActivity,
    private val api: String,
    private val card: InfoBankCard
) {

    suspend fun invoke(
        coroutineScope: CoroutineScope
    ) {
        Logger.tag("TEST").debug(List::class.java.name)
        // Map plus lets extra override device info on duplicate keys, so an extra "x" replaces a
        // device "x".
        val requestData =
            DeviceParams.getDeviceInfo() + extra

        val (_, requestInfo, result) = activity.withMainContext {
            val request = ApiClient.post(
                path = api,
                params = requestData
            )
            val triple = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
            ApiClient.logResponse(triple)
            val (req, res, result) = triple
            // The server answers with an encrypted body that is decrypted before parsing
            val decoded = when (result) {
                is ApiResult.Success -> {
                    val body = result.value
                    try {
                        Logger.tag("ResponseBody")
                            .debug("服务器数据：response_body_len=" + body.length)
                        val decrypted = AesCipher.decrypt(ApiClient.aesKey(), body, ApiClient.aesIv())
                        Logger.tag("ResponseBody")
                            .debug("解密的服务器数据：" + decrypted.length)
                        ApiResult.success(
                            ApiClient.objectMapper().readValue(
                                decrypted,
                                object : TypeReference<Envelope<List<DataTransOBankCard>>>() {}
                            )
                        )
                    } catch (e: Exception) {
                        // A bad key, IV or JSON ends up in the Failure branch below, not as an
                        // exception.
                        ApiResult.error(ApiError.wrap(e))
                    }
                }
                is ApiResult.Failure -> ApiResult.error(result.error)
            }
            Triple(req, res, decoded)
        }
        // Runs after both success and failure results, so the dialog closes before any toast.
        activity.dismissDialog(null)//关闭loading
        Logger.tag("TEST").debug(requestInfo.toString())
        when (result) {
            is ApiResult.Success -> {
                val envelope = result.value
                if (envelope.isOK()) {
                    // A null data field leaves productBanks as it was.
                    envelope.data?.let {
                        card.productBanks = it
                    }
                } else {
                    activity.showToast(ErrorMessage.from(envelope.message))
                }
            }
            is ApiResult.Failure -> {
                val error = result.error
                Logger.error("query", error)
                // Only an AuthException exactly two causes deep is routed to handleHttpError; a
                // direct or deeper one shows a toast instead.
                if (error.cause?.cause is AuthException) {
                    LoanActions.handleHttpError(activity, error)
                } else {
                    ToastHelper.show(error.message)
                }
            }
        }
    }
}
