package com.alreria.bizkt.ui

import com.alreria.bizkt.proguard.Envelope
import com.alreria.ed.transobjs.UnfiedStatus

import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.ApiResult.ApiFailure
import unnamed.ApiResult.ApiSuccess
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.DeviceInfo2
import unnamed.ErrorMessage
import unnamed.LoanActions
import unnamed.Logger
import unnamed.ResponseBodyReader
import unnamed.ToastHelper

/**
 * 状态查询的公共封装 query unified status
 */
internal suspend inline fun UnfiedStatusRequest(paramsMap: Map<String,Any?>, activity: BaseActivity, action: String, callback: (UnfiedStatus?) -> Unit) {
    Logger.tag("TEST").i(UnfiedStatus::class.java.name)
    // Keys in paramsMap replace device info keys of the same name.
    val params = DeviceInfo2.getDeviceInfo().plus(paramsMap)
    // The outer callResult is the decoded result built below, not the raw response.
    val (_action, requestInfo, callResult) = activity.withMainContext {
        val response = ApiClient.call(
            actionName = action,
            params = params
        )
        val triple = ResponseBodyReader.read(response, charsetConverter = CharsetConverter(Charsets.UTF_8))
        ApiClient.secureResponse(triple)
        val (_action, requestInfo, callResult) = triple
        val result: ApiResult<Envelope<UnfiedStatus>> = when (callResult) {
            is ApiSuccess -> {
                try {
                    // A non-String body throws here and is turned into a failure below.
                    val responseBody = callResult.value as String
                    Logger.tag("ResponseBody").i("服务器数据：response_body_len=${responseBody.length}: $responseBody")
                    // 解密
                    AesCipher.decryptWithBase64(ApiClient.NAE_RSA_KEY, responseBody, ApiClient.AES_BLOCK_SIZE)
                        .apply { Logger.tag("ResponseBody").i("解密的服务器数据：$this") }
                        .let { plain -> ApiClient.objectMapper().readValue(plain, UnfiedStatusEnvelopeType()) }
                        .let { ApiResult.ApiResultCompanion.success(it) }
                } catch (e: Exception) {
                    // Any decryption, cast or parsing error becomes an ApiFailure instead of
                    // escaping.
                    ApiResult.ApiResultCompanion.failure(ApiError.ApiErrorFactory.from(e))
                }
            }
            is ApiFailure -> ApiResult.ApiResultCompanion.failure(callResult.error)
        }
        Triple(_action, requestInfo, result)
    }
    //此处注意注意 completion，赋值为空
    activity.dismissDialog(null)
    Logger.tag("TEST").i(requestInfo.toString())
    when (callResult) {
        is ApiSuccess -> {
            val it = callResult.value
            // The callback runs only for an OK envelope, and its data may be null.
            if (it.isOK()) {
                callback.invoke(it.data)
            } else activity.showToast(ErrorMessage.of(it.message))
        }

        is ApiFailure -> {
            val error = callResult.error
            Logger.e("query", error)
            // Only an AuthException exactly two causes deep goes to the HTTP error handler;
            // anything else is shown as a toast.
            if (error.cause?.cause is AuthException) LoanActions.handleHttpError(activity, error)
            else ToastHelper.showApiError(error.message)
        }
    }
}
