/*
 * Shows the loading dialog, posts in the activity's scope and hands on only an OK Envelope.
 */
package unnamed

import com.alreria.bizkt.proguard.Envelope
import com.alreria.bizkt.ui.BaseActivity

/**
 * Posts params (with the device's) and hands the OK Envelope on; okEnvelope shows anything else.
 */
inline fun <reified T> BaseActivity.executeApiRequest(path: String, params: Map<String, Any>, crossinline callback: (Result<Envelope<T>>) -> Unit) {
    // The dialog opens before the coroutine starts and is closed inside it on every outcome.
    showDialog(null)
    launchInScope {
        val (_, _, result) = ApiClient.post<Envelope<T>, Map<String, Any?>>(path, DeviceParams.getDeviceInfo() + params)
        dismissDialog(null)
        // The callback runs only for an OK envelope, always with Result.success; on any other
        // outcome it is never called.
        okEnvelope(result)?.let { callback(Result.success(it)) }
    }
}
