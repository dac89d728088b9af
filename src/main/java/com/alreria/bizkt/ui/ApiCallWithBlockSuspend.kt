package com.alreria.bizkt.ui

import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.CharsetConverter
import unnamed.ResponseBodyReader
import unnamed.AuthException
import unnamed.DeviceInfo2
import unnamed.ErrorMessage
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.LoanActions
import unnamed.Logger

internal suspend fun apiCallWithBlockSuspend(
    extra: Map<String, Any>,
    activity: BaseActivity,
    api: String, //请求路径
    block: (Boolean?) -> Unit //通知外部请求结果
) {
    Logger.tag("TEST").debug(Boolean::class.javaObjectType.name)
    // On duplicate keys the entries from extra override the device info, because Kotlin's map plus
    // keeps the right-hand value.
    val params = DeviceInfo2.getDeviceInfo() + extra
    val result = activity.withMainContext {
        val String = ApiClient.post(api, params)
        val triple = ResponseBodyReader.awaitResult(String, CharsetConverter(Charsets.UTF_8))
        ApiClient.logResponse(triple)
        val (e, r, d) = triple
        val j = when (d) {
            is ApiResult.Success -> {
                val memory = d.value
                try {
                    Logger.tag("ResponseBody")
                        .debug("服务器数据：response_body_len=${memory.length}")
                    // A decryption or JSON error is caught and returned as a failure, so it goes
                    // to the failure branch and is not thrown to the caller.
                    val raw = AesCipher.decrypt(
                        ApiClient.aesKey(),
                        memory,
                        ApiClient.aesIv()
                    )
                    Logger.tag("ResponseBody").debug("解密的服务器数据：${raw.length}")
                    ApiResult.success(ApiClient.objectMapper().readValue(raw, BooleanEnvelopeTypeRef()))
                } catch (exception: Exception) {
                    ApiResult.error(ApiError.wrap(exception))
                }
            }
            is ApiResult.Failure -> ApiResult.error(d.error)
        }
        Triple(e, r, j)
    }
    // Runs before branching, so the dialog closes on both success and failure.
    activity.dismissDialog(null)// 请求结束 关闭弹窗
    when (val j = result.third) {
        is ApiResult.Success -> {
            val dataMap = j.value
            // Only an OK envelope reaches block, and its data may still be null.
            if (dataMap.isOK())
                block(dataMap.data)
            else activity.showToast(ErrorMessage.from(dataMap.message))
        }
        is ApiResult.Failure -> {
            val error = j.error
            Logger.logError(error)
            var bizException = error.cause
            // An auth error is detected two causes deep; any other failure only shows its message.
            if (bizException?.cause is AuthException) {
                LoanActions.handleHttpError(activity, error)
            } else {
                when (error) {
                    else -> activity.showToast(error.message)
                }
            }
        }
    }
}
