package com.alreria.ed.views.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

/** A read-only field of a form that opens a picker when tapped. */
class SpinnerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val textView = TextView(context).also {
        it.setPadding(24, 24, 24, 24)
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    var text: String?
        get() = textView.text?.toString()
        set(value) = setText(value)

    fun setText(value: CharSequence?) {
        textView.text = value
    }
}
