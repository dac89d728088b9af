package unnamed

import com.alreria.bizkt.proguard.Envelope
import com.alreria.bizkt.ui.BaseActivity

/**
 * Posts params (with the device's) and hands the OK Envelope on; an error is shown here, an
 * expired login opens Login.
 */
inline fun <reified T> BaseActivity.executeApiRequest(path: String, params: Map<String, Any>, crossinline callback: (Result<Envelope<T>>) -> Unit) {
    showDialog(null)
    launchInScope {
        val (_, _, result) = ApiClient.post<Envelope<T>, Map<String, Any?>>(path, DeviceInfo2.getDeviceInfo() + params)
        dismissDialog(null)
        when (result) {
            is ApiResult.Success -> if (result.value.isOK()) callback(Result.success(result.value)) else showToast(ErrorMessage.from(result.value.message))
            is ApiResult.Failure ->
                if (result.error.cause?.cause is AuthException) LoanActions.handleHttpError(this@executeApiRequest, result.error)
                else showToast(result.error.message)
        }
    }
}
