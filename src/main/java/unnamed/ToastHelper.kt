/*
 * Shows short toasts on the app context and skips null or empty text.
 */
package unnamed

import android.widget.Toast
import com.alreria.bizkt.App

object ToastHelper {
    /** An empty message shows nothing. */
    fun show(message: String?) {
        if (!message.isNullOrEmpty()) Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show()
    }
}

fun String.toast() = ToastHelper.show(this)
