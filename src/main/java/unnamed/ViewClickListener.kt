/*
 * Routes View clicks to an abstract onViewClick, and lets a plain lambda serve as a click handler.
 */
package unnamed

import android.view.View

abstract class ViewClickListener : View.OnClickListener {
    override fun onClick(v: View) = onViewClick(v)

    abstract fun onViewClick(view: View)
}

fun View.hideView() = UiHelper.hideView(this)

fun View.onClick(action: () -> Unit) = setOnClickListener(object : ViewClickListener() {
    override fun onViewClick(view: View) = action()
})
