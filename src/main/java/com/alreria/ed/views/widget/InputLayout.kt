/*
 * Wraps one full-width EditText whose hint comes from the layout's android:hint, read through
 * layoutHint.
 */
package com.alreria.ed.views.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout

/** A text field of a form, showing the layout's android:hint; it is valid when it holds text. */
class InputLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val editText = EditText(context).also {
        it.hint = layoutHint(context, attrs)
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Reads and writes go straight to the inner EditText; nothing is stored here.
     */
    var text: String?
        get() = editText.text?.toString()
        set(value) = editText.setText(value)

    /**
     * Blank counts as empty, so text of spaces only is not valid.
     */
    fun isValid(): Boolean = !text.isNullOrBlank()
}
