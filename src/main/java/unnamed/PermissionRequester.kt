/*
 * Asks only for the permissions not yet granted and calls back once all are granted. The callback
 * waits in pending under its request code until the activity hands the system's answer to
 * onRequestPermissionsResult.
 */
package unnamed

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alreria.bizkt.App

object PermissionRequester {
    /** Told when every permission asked for is granted. */
    interface PermissionCallback {
        fun onGranted()
    }

    /**
     * Lives as long as the process; a second request with the same code replaces the earlier
     * callback.
     */
    private val pending = mutableMapOf<Int, PermissionCallback>()

    @JvmStatic
    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(App.getContext(), permission) == PackageManager.PERMISSION_GRANTED

    /** Asks for the permissions not granted yet; the callback runs once all of them are. */
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int, callback: PermissionCallback) {
        val missing = permissions.filterNot { hasPermission(it) }
        if (missing.isEmpty()) {
            callback.onGranted()
            return
        }
        pending[requestCode] = callback
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
    }

    /** The user's answer, handed on by the activity. */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // The callback is removed before the check, so a denial, or an empty result such as a
        // dismissed dialog, drops it without calling it.
        val callback = pending.remove(requestCode) ?: return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) callback.onGranted()
    }
}
