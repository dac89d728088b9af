/*
 * Sends device facts to the server and passes the decoded config to the caller. The answer is
 * logged, decrypted with ApiClient's key and iv, read as an Envelope, and handed to onConfig only
 * when the envelope is OK.
 */
package unnamed

import com.alreria.bizkt.App
import com.alreria.bizkt.proguard.ConfigDeviceIDFromServerDato
import com.alreria.bizkt.proguard.Envelope
import com.alreria.bizkt.proguard.UdidReqDo
import com.fasterxml.jackson.core.type.TypeReference

/** Registers this device with the server, which answers with its id and the app's config. */
object UdidReporter {
    suspend fun reportDeviceId(onConfig: (ConfigDeviceIDFromServerDato) -> Unit) {
        val context = App.getContext()
        // gaId is sent as null; the other fields come from device helpers.
        val body = UdidReqDo(
            gaId = null, aid = AndroidIds.getAndroidId(context), language = AndroidIds.getLanguage(),
            mac = NetworkUtils.macAddress(context), packageName = App.appPackageName(),
            simISO = AndroidIds.getSimISO(context), totalDiskspace = AndroidIds.getTotalDiskspace(),
            totalMemory = AndroidIds.getTotalMemory(), wifiInfo = AndroidIds.getWifi_INFO(),
            buildInfo = AndroidIds.getBUILD_INFO()
        )
        val response = ResponseBodyReader.awaitResult(ApiClient.post("v2/system/device", body), CharsetConverter(Charsets.UTF_8))
        ApiClient.logResponse(response)
        // A failed call, an error while decrypting or parsing, and a not-OK envelope each end in a
        // log line, and onConfig then never runs.
        when (val result = response.third) {
            is ApiResult.Success -> try {
                val json = AesCipher.decrypt(ApiClient.aesKey(), result.value, ApiClient.aesIv())
                val envelope = ApiClient.objectMapper()
                    .readValue(json, object : TypeReference<Envelope<ConfigDeviceIDFromServerDato>>() {})
                if (envelope.isOK()) onConfig(envelope.data) else Logger.tag("UdidReporter").debug(envelope.message)
            } catch (e: Exception) {
                Logger.logError(e)
            }

            is ApiResult.Failure -> Logger.logError(result.error)
        }
    }
}
