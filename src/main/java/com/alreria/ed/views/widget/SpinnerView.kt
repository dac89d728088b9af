/*
 * Shows a picked value as plain text in a padded TextView; layoutHint, shared by the form widgets,
 * reads android:hint from their layout attributes, gives null when the layout sets none, and
 * recycles the TypedArray after reading.
 */
package com.alreria.ed.views.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

/** A read-only field of a form that opens a picker when tapped; it shows the layout's android:hint until a value is picked. */
class SpinnerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * The hint shows only while the text is empty, so it disappears once a value is set.
     */
    private val textView = TextView(context).also {
        // The padding is 24 raw pixels on each side.
        it.setPadding(24, 24, 24, 24)
        it.hint = layoutHint(context, attrs)
        it.setTextColor(context.getColor(com.idcastunai.yudcas.R.color.text_dark))
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * The setter goes through setText, so text and setText(CharSequence) change the same TextView.
     */
    var text: String?
        get() = textView.text?.toString()
        set(value) = setText(value)

    fun setText(value: CharSequence?) {
        textView.text = value
    }
}

/** The android:hint that a form widget's layout gives it. */
internal fun layoutHint(context: Context, attrs: AttributeSet?): CharSequence? =
    context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint)).run { getText(0).also { recycle() } }
