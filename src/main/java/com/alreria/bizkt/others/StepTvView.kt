/*
 * A step badge text view that switches its background drawable and text color between a current
 * look (b2, ks) and a not-current look (b1, k4). Both constructors that take attributes read
 * stepCurrent, which defaults to false, and apply it through setCurrent. The one-argument
 * constructor applies no look until setCurrent is called.
 */
package com.alreria.bizkt.others

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.idcastunai.yudcas.R
import com.alreria.bizkt.App
import com.alreria.ed.R.styleable
import unnamed.ColorCompat

/**
 * Step TextView
 *
 */
class StepTvView : AppCompatTextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initAttributes(context, attributeSet, 0)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        initAttributes(context, attributeSet, defStyle)
    }


    /**
     * Init attributes
     */
    fun initAttributes(context: Context, attributeSet: AttributeSet?, defStyle: Int) {
        val array =
            context.obtainStyledAttributes(attributeSet, styleable.StepTvView, defStyle, 0)
        val status = array.getBoolean(R.styleable.StepTvView_stepCurrent, false)
        array.recycle()
        // This runs during construction, so the badge already has one of the two looks before any
        // caller sets it.
        setCurrent(status)
    }


    /**
     * Marks this step as current or not
     */
    fun setCurrent(status: Boolean) {
        if (status) {
            setBackground(ColorCompat.getDrawable(context, R.drawable.b2))
            setTextColor(ColorCompat.getColor(context, R.color.ks))
        } else {
            setBackground(ColorCompat.getDrawable(context, R.drawable.b1))
            // Here k4 comes from the application context, while the current-state color uses this
            // view's own context.
            setTextColor(ColorCompat.getColor(App.Companion.getContext(), R.color.k4))
        }
    }
}
