/*
 * Shows one numbered step as a row. initView reads the step number (default 1), the current flag
 * (default false) and the description from XML attributes, inflates the row layout into this view
 * and fills in its step badge and description. setCurrent then restyles both the StepTvView badge
 * and the description text.
 */
package com.alreria.bizkt.others

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.idcastunai.yudcas.R
import com.alreria.bizkt.App
import com.alreria.ed.R.styleable
import unnamed.ColorCompat

/**
 * Row step
 *
 */
class RowStep : LinearLayout {

    /**
     * This constructor does not call initView, so the lateinit views stay unset until initView
     * runs, and setCurrent relies on them.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView(context, attributeSet, 0)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        initView(context, attributeSet, defStyle)
    }

    lateinit var stepTextView: StepTvView
    lateinit var descTextView: TextView


    /**
     * Init view
     */
    fun initView(context: Context, attributeSet: AttributeSet?, defStyle: Int) {
        val array = context.obtainStyledAttributes(attributeSet, styleable.StepRow, defStyle, 0)
        // step number, current flag and description from the StepRow attributes
        val number = array.getInteger(R.styleable.StepRow_stepNumber, 1)
        val status = array.getBoolean(R.styleable.StepRow_stepCurrent, false)
        val desc = array.getString(R.styleable.StepRow_stepDesc)
        // The array is recycled once the three values are read and before inflation, because
        // nothing later reads from it.
        array.recycle()
        // attachToRoot is true, so the inflated children are added under this LinearLayout and
        // findViewById below can find the step and desc views.
        LayoutInflater.from(context).inflate(R.layout.fr, this, true)
        descTextView = findViewById(R.id.desc)
        stepTextView = findViewById(R.id.step)
        stepTextView.setText(number.toString())
        descTextView.setText(desc)
        stepTextView.setCurrent(status)
    }


    /**
     * Marks this step as current or not
     */
    fun setCurrent(status: Boolean) {
        stepTextView.setCurrent(status)
        if (status) {
            descTextView.setTextColor(Color.WHITE)
        } else {
            // A step that is not current gets the same k4 color as the badge text, resolved
            // through the application context.
            descTextView.setTextColor(ColorCompat.getColor(App.Companion.getContext(), R.color.k4))
        }
    }
}
