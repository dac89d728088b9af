/*
 * Stacks a cropped image over a caption strip: the image starts as a placeholder drawable and the
 * caption shows the layout's android:hint.
 */
package com.alreria.ed.views.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.idcastunai.yudcas.R

/** A photo tile of a form: shows the photo taken, or a placeholder, under the layout's android:hint; tapping it takes one. */
class PhotoPanel(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Public so the form can put the photo taken in place of the placeholder; CENTER_CROP fills
     * the tile and cuts off what overflows.
     */
    val imageView = ImageView(context).apply {
        setImageResource(R.drawable.i7)
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    init {
        // The image spans the full width at the photo_height dimension and is added first, so the
        // caption added next draws over it.
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.photo_height)))
        // The caption sits on a white strip pinned to the bottom edge, sized to its text.
        addView(TextView(context).apply {
            text = layoutHint(context, attrs)
            gravity = Gravity.CENTER
            setTextColor(context.getColor(R.color.text_dark))
            setBackgroundResource(R.color.white)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }
}
