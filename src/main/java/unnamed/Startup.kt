/*
 * Handles start-up network chores: it leaves for the error page, and it reports the install
 * channel with the device info and the stored referQuery.
 */
package unnamed

import android.content.Context
import com.alreria.bizkt.ui.BaseActivity

/** The page shown when the server can't be reached; the screen that opens it closes. */
fun openErrorPage(activity: BaseActivity) = activity.finishWithNetworkError()

/** Tells the server which channel brought this install; the answer is not needed. */
suspend fun preloadAppData(context: Context) {
    // referQuery is null when none is stored.
    val params = DeviceParams.getDeviceInfo() + ("referQuery" to PreferenceUtil.getInstance().referQuery)
    ApiClient.logResponse(ResponseBodyReader.awaitResult(ApiClient.post("v2/system/device/channel", params), CharsetConverter(Charsets.UTF_8)))
}
