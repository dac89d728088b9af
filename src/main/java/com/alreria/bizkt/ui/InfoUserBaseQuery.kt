/*
 * Posts device information merged with the caller's extra fields to an API endpoint, decrypts the
 * AES-encrypted response and parses it into an Envelope, then passes the outcome to the screen.
 * The request and parsing run inside activity.withMainContext. That call yields a Triple whose
 * third slot holds the parsed result. The dialog is dismissed afterwards, and the result goes to
 * block, a toast or the HTTP error handler.
 */
package com.alreria.bizkt.ui

import unnamed.CharsetConverter
import unnamed.ResponseBodyReader
import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope

import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.AesCipher
import unnamed.AuthException
import unnamed.DeviceParams
import unnamed.ErrorMessage
import unnamed.LoanActions
import unnamed.Logger
import unnamed.ToastHelper

/**
 * extra is merged into the request body, api names the endpoint, and block receives only the data
 * of an envelope whose isOK() holds.
 */
class InfoUserBaseQuery(private val extra: Map<String, Any?>, private val activity: BaseActivity, private val api: String, private val block: (Any?) -> Unit) {

    suspend fun run() {
        Logger.tag("TEST").debug("${Boolean::class.javaObjectType.name}")
        // Map plus lets extra override device-info entries that have the same key.
        val reqMap = DeviceParams.getDeviceInfo() + extra
        val triple = activity.withMainContext {
            val request = ApiClient.post(api,reqMap)
            val raw = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
            ApiClient.logResponse(raw)
            val parsed = when (val body = raw.third) {
                is ApiResult.Success -> {
                    val responseBody = body.value
                    // A decryption or JSON failure becomes an error result here, so it reaches the
                    // Failure branch below instead of escaping run.
                    try {
                        Logger.tag("ResponseBody").debug("服务器数据：response_body_len=${responseBody.length}")
                        // the server sends the body encrypted; decrypt before parsing
                        val json = AesCipher.decrypt(ApiClient.aesKey(), responseBody, ApiClient.aesIv())
                        Logger.tag("ResponseBody").debug("解密的服务器数据：${json.length}")
                        ApiResult.success(ApiClient.objectMapper().readValue(json, object : TypeReference<Envelope<Any?>>() {}))
                    } catch (error: Exception) {
                        ApiResult.error(ApiError.wrap(error))
                    }
                }

                is ApiResult.Failure -> ApiResult.error(body.error)
            }
            // The first two parts of the raw response are kept, and only the body is replaced by
            // the parsed result.
            Triple(raw.first, raw.second, parsed)
        }
        activity.dismissDialog(null)
        Logger.tag("TEST").debug(triple.second.toString())
        val result = triple.third
        when(result){
            is ApiResult.Success -> {
                if (result.value.isOK()) {
                    block(result.value.data)
                } else {
                    activity.showToast(ErrorMessage.from(result.value.message))
                }
            }

            is ApiResult.Failure -> {
                val error = result.error
                Logger.error("query", error)
                // Only an AuthException found exactly two causes deep goes to LoanActions; every
                // other failure just shows its message.
                if (error.cause?.cause is AuthException){
                    LoanActions.handleHttpError(activity,error)
                }else{
                    ToastHelper.show(error.message)
                }
            }
        }
    }
}
