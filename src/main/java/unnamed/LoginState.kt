/*
 * Decides login from the stored token and sends a logged-out user to the Login screen.
 */
package unnamed

import android.app.Activity
import com.alreria.bizkt.ui.Login

object LoginState {
    /** Logged in while a login token is stored. */
    fun isLoggedIn(): Boolean = PreferenceUtil.getInstance().token.isNotEmpty()
}

object Util {
    /** True when logged in; otherwise opens Login and says false. */
    fun checkLogin(activity: Activity?): Boolean {
        // Any non-empty token counts; it is not checked with the server.
        if (LoginState.isLoggedIn()) return true
        Login.start(activity, 0, null)
        return false
    }
}
