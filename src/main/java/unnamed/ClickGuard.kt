/*
 * Drops taps that come too fast, counted across the whole app.
 */
package unnamed

import android.os.SystemClock
import android.view.View

/**
 * One timestamp shared by every view, so a tap anywhere blocks taps on all views for 500 ms.
 */
private var lastClickAt = 0L

/** Lets a tap through unless another one came less than half a second ago. */
fun isClickAllowed(view: View): Boolean {
    val now = SystemClock.elapsedRealtime()
    // In elapsed-realtime milliseconds: a tap at 1200 after one at 1000 is refused.
    if (now - lastClickAt < 500) return false
    lastClickAt = now
    return true
}
