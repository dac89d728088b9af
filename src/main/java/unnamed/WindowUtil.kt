/*
 * Lays the window out under a clear status bar.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.view.Window

object WindowUtil {
    /** Lets the screen draw under a transparent status bar. */
    fun applyStyle(window: Window) {
        // Assigning replaces any system UI flags set before.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }
}
