package unnamed

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.alreria.bizkt.App

object PermissionRequester {
    @JvmStatic
    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(App.getContext(), permission) == PackageManager.PERMISSION_GRANTED
}
