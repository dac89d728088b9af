/*
 * Queries a product status. Device info merged with the caller's parameters is posted to the
 * action path, and the response body is AES-decrypted and parsed into an Envelope<PrdStatusIt>.
 * That work runs inside activity.withMainContext, which yields a triple of HTTP response, request
 * info and result; any decryption or parsing exception becomes an error result instead of
 * escaping. Afterwards the dialog is closed and the result goes to the callback, a toast or the
 * auth-error handler.
 */
package com.alreria.bizkt.ui

import com.alreria.bizkt.proguard.Envelope
import com.alreria.ed.transobjs.PrdStatusIt

import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.ApiResult.Failure
import unnamed.ApiResult.Success
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.DeviceParams
import unnamed.ErrorMessage
import unnamed.LoanActions
import unnamed.Logger
import unnamed.ResponseBodyReader
import unnamed.ToastHelper

/**
 * 状态查询的公共封装 query product status
 */
internal suspend inline fun PrdStatusRequest(paramsMap: Map<String,Any?>, activity: BaseActivity, action: String, callback: (PrdStatusIt?) -> Unit) {
    Logger.tag("TEST").debug(PrdStatusIt::class.java.name)
    // Caller entries are added last, so a key present in both maps keeps the caller's value.
    val params = DeviceParams.getDeviceInfo().plus(paramsMap)
    val (_, requestInfo, callResult) = activity.withMainContext {
        val response = ApiClient.post(
            path = action,
            params = params
        )
        val triple = ResponseBodyReader.awaitResult(response, CharsetConverter(Charsets.UTF_8))
        ApiClient.logResponse(triple)
        val (httpResponse, requestInfo, callResult) = triple
        val result: ApiResult<Envelope<PrdStatusIt>, ApiError> = when (callResult) {
            is ApiResult.Success -> {
                try {
                    val responseBody = callResult.value
                    Logger.tag("ResponseBody").debug("服务器数据：response_body_len=${responseBody.length}")
                    // 解密
                    AesCipher.decrypt(ApiClient.aesKey(), responseBody, ApiClient.aesIv())
                        .apply { Logger.tag("ResponseBody").debug("解密的服务器数据：${length}") }
                        .let { plain -> ApiClient.objectMapper().readValue(plain, PrdStatusEnvelopeType()) }
                        .let { ApiResult.success(it) }
                } catch (e: Exception) {
                    // Any decryption or parsing error becomes an ApiFailure instead of
                    // escaping.
                    ApiResult.error(ApiError.wrap(e))
                }
            }
            is ApiResult.Failure -> ApiResult.error(callResult.error)
        }
        Triple(httpResponse, requestInfo, result)
    }
    //此处注意注意 completion，赋值为空
    activity.dismissDialog(null)
    Logger.tag("TEST").debug(requestInfo.toString())
    // The dialog is closed before this branch, so it goes away on success and on failure alike.
    when (callResult) {
        is ApiResult.Success -> {
            val envelope = callResult.value
            if (envelope.isOK()) {
                // The callback takes a nullable value, so envelope data is passed on without a
                // null check.
                callback.invoke(envelope.data)
            } else activity.showToast(ErrorMessage.from(envelope.message))
        }

        is ApiResult.Failure -> {
            val error = callResult.error
            Logger.error("query", error)
            // Only an AuthException two cause levels down goes to LoanActions; a null cause at
            // either level falls through to the toast.
            if (error.cause?.cause is AuthException) LoanActions.handleHttpError(activity, error)
            else ToastHelper.show(error.message)
        }
    }
}
