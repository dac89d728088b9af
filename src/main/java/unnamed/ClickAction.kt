/*
 * Sends each view tap that ViewClickListener delivers to handleClick.
 */
package unnamed

import android.view.View

abstract class ClickAction : ViewClickListener() {
    abstract fun handleClick(v: View)

    override fun onViewClick(view: View) = handleClick(view)
}
