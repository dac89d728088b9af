/*
 * Runs a request from an activity and turns its outcome into data or null, showing any failure to
 * the user. postData and putData add the device fields, callData sends and closes the loading
 * dialog, and okEnvelope chooses between the Envelope and a message.
 */
package unnamed

import com.alreria.bizkt.proguard.Envelope
import com.alreria.bizkt.ui.BaseActivity

/**
 * The Envelope when it is OK; otherwise its message or the failure is shown (an expired login
 * opens Login) and null is returned.
 */
fun <T> BaseActivity.okEnvelope(result: ApiResult<Envelope<T>, ApiError>): Envelope<T>? {
    // A non-OK envelope toasts its message, or the general text when blank; a failure counts as an
    // expired login only when its cause's cause is an AuthException, and any other failure toasts
    // its own message.
    when (result) {
        is ApiResult.Success -> if (result.value.isOK()) return result.value else showToast(ErrorMessage.from(result.value.message))
        is ApiResult.Failure ->
            if (result.error.cause?.cause is AuthException) LoanActions.handleHttpError(this, result.error)
            else showToast(result.error.message)
    }
    return null
}

/**
 * Sends params (with the device's), closes the loading dialog and hands on the Envelope's data
 * when it is OK; otherwise null is handed on once okEnvelope has shown why.
 */
suspend inline fun <reified T> BaseActivity.callData(request: HttpResponse, crossinline onData: (T?) -> Unit) {
    val (_, _, result) = ApiClient.send<Envelope<T>>(request)
    // The dialog is closed before onData runs, on every outcome.
    dismissDialog(null)
    onData(okEnvelope(result)?.data)
}

/**
 * The device fields come first in the sum, so a caller's key of the same name, such as androidId,
 * replaces the device's value.
 */
suspend inline fun <reified T> BaseActivity.postData(path: String, params: Map<String, Any?>, crossinline onData: (T?) -> Unit) =
    callData(ApiClient.post(path, DeviceParams.getDeviceInfo() + params), onData)

suspend inline fun <reified T> BaseActivity.getData(path: String, params: Map<String, Any?>, crossinline onData: (T?) -> Unit) =
    postData(path, params, onData)

suspend inline fun <reified T> BaseActivity.putData(path: String, params: Map<String, Any?>, crossinline onData: (T?) -> Unit) =
    callData(ApiClient.put(path, DeviceParams.getDeviceInfo() + params), onData)
