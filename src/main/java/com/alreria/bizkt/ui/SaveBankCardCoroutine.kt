/*
 * Submits the bank card form of an InfoBankCard screen to the bank-info record endpoint, and
 * closes the screen when the server confirms the save. saveBankCard builds the field map with
 * BankCardMapProvider, shows a dialog and launches a coroutine. The coroutine sends device info
 * together with those fields, decrypts the AES-encrypted response body and parses it as
 * Envelope<Boolean>. The dialog is dismissed before any result handling. A rejected envelope shows
 * its message, other failures go to the auth handler or a toast, and saveBankCardCallback closes
 * the screen only on a true payload.
 */
package com.alreria.bizkt.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope
import com.alreria.bizkt.proguard.OperateType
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

/**
 * 保存银行卡信息
 *
 * @param operateType 操作类型
 */
suspend fun InfoBankCard.saveBankCard(operateType: OperateType) {
    // Returns before any dialog or request when there is no card DTO, so an empty form sends
    // nothing.
    if (bankCardDto == null) return
    // The fields are built once, before the branch, so both operation types post the map built for
    // the given operateType.
    val fields = withMainContext { BankCardMapProvider(this@saveBankCard, operateType)() }

    // Both branches post the same fields to the same endpoint. They differ only in logging and in
    // how a failed request is reported.
    when (operateType) {
        OperateType.ADD -> {
            // Shown before the launch so it covers the whole request. It is dismissed only after
            // the response has been decoded.
            activity.showDialog(null)
            activity.launchInScope {
                val testTag = Logger.tag("TEST")
                testTag.debug(Boolean::class.java.name)
                val json = DeviceParams.getDeviceInfo() + fields
                val (request, response, result) = activity.withMainContext {
                    val triple = ResponseBodyReader.awaitResult(
                        ApiClient.post("v2/record/bank-info", json),
                        CharsetConverter(Charsets.UTF_8)
                    )
                    // Logging happens before decryption, so the logged triple still holds the
                    // encrypted body.
                    ApiClient.logResponse(triple)
                    val (first, second, third) = triple
                    // 解密服务器数据并解析为 Envelope
                    val parsed = when (third) {
                        is ApiResult.Success -> {
                            val body = third.value
                            // Decryption and JSON parsing share one try block. A decrypt failure
                            // or malformed JSON is wrapped as an ApiError failure instead of being
                            // thrown out of the coroutine.
                            try {
                                Logger.tag("ResponseBody")
                                    .debug("服务器数据：response_body_len=" + body.length)
                                val decrypted = AesCipher.decrypt(ApiClient.aesKey(), body, ApiClient.aesIv())
                                Logger.tag("ResponseBody").debug("解密的服务器数据：" + decrypted.length)
                                // The anonymous TypeReference subclass keeps the Boolean type
                                // argument at runtime, so Jackson builds an Envelope<Boolean>
                                // instead of an untyped map.
                                ApiResult.success(
                                    ApiClient.objectMapper().readValue(
                                        decrypted,
                                        object : TypeReference<Envelope<Boolean>>() {})
                                )
                            } catch (e: Exception) {
                                ApiResult.error(ApiError.wrap(e))
                            }
                        }

                        is ApiResult.Failure -> ApiResult.error(third.error)
                    }
                    // Request and response pass through unchanged and only the result is replaced,
                    // so the caller destructures the same three-part shape the reader returned.
                    Triple(first, second, parsed)
                }
                activity.dismissDialog(null)
                testTag.debug(response.toString())
                when (result) {
                    is ApiResult.Success -> {
                        val envelope = result.value
                        // A transport success can still carry a rejection. isOK on the envelope
                        // decides between the callback and showing the server message.
                        if (envelope.isOK()) {
                            saveBankCardCallback(envelope.data)
                        } else {
                            activity.showToast(ErrorMessage.from(envelope.message))
                        }
                    }

                    is ApiResult.Failure -> {
                        Logger.error("query", result.error)
                        // The error goes to LoanActions only when the exception two causes down is
                        // an AuthException. For example, an ApiError wrapping an exception that
                        // wraps AuthException is routed to handleHttpError, but an ApiError whose
                        // direct cause is AuthException, or that has no cause, falls through to
                        // the toast.
                        if (result.error.cause?.cause is AuthException) {
                            LoanActions.handleHttpError(activity, result.error)
                        } else {
                            ToastHelper.show(result.error.message)
                        }
                    }
                }
            }
        }

        else -> {
            activity.showDialog(null)
            activity.launchInScope {
                Logger.tag("TEST").debug(Boolean::class.java.name)
                val json = DeviceParams.getDeviceInfo() + fields
                val (request, response, result) = activity.withMainContext {
                    val triple = ResponseBodyReader.awaitResult(
                        ApiClient.post("v2/record/bank-info", json),
                        CharsetConverter(Charsets.UTF_8)
                    )
                    ApiClient.logResponse(triple)
                    val (first, second, third) = triple
                    // 解密服务器数据并解析为 Envelope
                    val parsed = when (third) {
                        is ApiResult.Success -> {
                            val body = third.value
                            try {
                                Logger.tag("ResponseBody")
                                    .debug("服务器数据：response_body_len=" + body.length)
                                val decrypted = AesCipher.decrypt(ApiClient.aesKey(), body, ApiClient.aesIv())
                                Logger.tag("ResponseBody").debug("解密的服务器数据：" + decrypted.length)
                                ApiResult.success(
                                    ApiClient.objectMapper().readValue(
                                        decrypted,
                                        object : TypeReference<Envelope<Boolean>>() {})
                                )
                            } catch (e: Exception) {
                                ApiResult.error(ApiError.wrap(e))
                            }
                        }

                        is ApiResult.Failure -> ApiResult.error(third.error)
                    }
                    Triple(first, second, parsed)
                }
                activity.dismissDialog(null)
                when (result) {
                    is ApiResult.Success -> {
                        val envelope = result.value
                        if (envelope.isOK()) {
                            saveBankCardCallback(envelope.data)
                        } else {
                            activity.showToast(ErrorMessage.from(envelope.message))
                        }
                    }

                    is ApiResult.Failure -> {
                        // In this branch the failure is logged with Logger.logError, and the
                        // message is shown through the activity's toast instead of ToastHelper.
                        Logger.logError(result.error)
                        if (result.error.cause?.cause is AuthException) {
                            LoanActions.handleHttpError(activity, result.error)
                        } else {
                            activity.showToast(result.error.message)
                        }
                    }
                }
            }
        }
    }

}

/**
 * A null or false payload leaves the screen open. Only a payload of exactly true finishes it.
 */
private fun InfoBankCard.saveBankCardCallback(isSuccess: Boolean?) {
    if (isSuccess == true) {
        finish()
    }
}
