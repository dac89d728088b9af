/*
 * Switches a screen between its own child views and a full-size error message, and tapping that
 * message calls the RefreshCallback set last.
 */
package com.alreria.ed.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.idcastunai.yudcas.R

/** Holds a screen's content; in ERROR mode it shows a message whose tap asks for a reload. */
class LoadState(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    enum class Mode { CONTENT, ERROR }

    interface RefreshCallback {
        fun onRefresh()
    }

    private var callback: RefreshCallback? = null

    private val errorView = TextView(context).apply {
        setText(R.string.load_failed)
        gravity = Gravity.CENTER
        // With no callback set yet, a tap on the message does nothing.
        setOnClickListener { callback?.onRefresh() }
    }

    fun setRefreshCallback(callback: RefreshCallback) {
        this.callback = callback
    }

    fun setMode(mode: Mode) {
        // Removing the error view first keeps it out of the loop below and stops it being added
        // twice when ERROR is set again.
        removeView(errorView)
        // In CONTENT mode every child is made visible and in ERROR mode every child is gone, so
        // the error text then fills the frame alone.
        for (i in 0 until childCount) getChildAt(i).visibility = if (mode == Mode.CONTENT) VISIBLE else GONE
        if (mode == Mode.ERROR) addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
