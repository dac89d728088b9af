package com.alreria.ed.views.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.idcastunai.yudcas.R

/** A photo tile of a form: shows the photo taken, or a placeholder; tapping it takes one. */
class PhotoPanel(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val imageView = ImageView(context).apply {
        setImageResource(R.drawable.i7)
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.photo_height)))
    }
}
