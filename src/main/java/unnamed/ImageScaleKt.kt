/*
 * Scales a content Size to a measured ViewGroup and lays every child out in one centered
 * rectangle, either covering the view (crop) or fitting within it (inside). The ViewGroup must be
 * measured first; a null size or any other scale type lays out nothing.
 */
package unnamed

import android.graphics.Rect
import android.view.ViewGroup
import kotlin.math.max
import kotlin.math.min

internal fun centerCrop(layoutSize: Size, root: ViewGroup) {
    val vw = root.measuredWidth.toFloat()
    val vh = root.measuredHeight.toFloat()
    val lw = layoutSize.width.toFloat()
    val lh = layoutSize.height.toFloat()


    // The larger ratio covers the view: a 1920x1080 layout in a 1080x1920 view gives 1.78,
    // 3413x1920, left -1166, right 2247.
    val multi = max(vw / lw, vh / lh)


    val newW = (lw * multi).toInt()
    val newH = (lh * multi).toInt()

    val deltaX = max(0, newW - vw.toInt())
    val deltaY = max(0, newH - vh.toInt())

    val left = -deltaX / 2
    val top = -deltaY / 2

    layoutChildren(root, Rect(left, top, newW - deltaX / 2, newH - deltaY / 2))
}


private fun layoutChildren(root: ViewGroup, r: Rect) {
    repeat(root.childCount) { index ->
        val c = root.getChildAt(index)
        c.layout(r.left, r.top, r.right, r.bottom)
    }
}

private fun ViewGroup.applyScaleTypeUnit(layoutSize: Size?, scaleType: ScaleType?) = applyScaleType(layoutSize, scaleType)


private fun centerInside(layoutSize: Size, root: ViewGroup) {
    val vw = root.measuredWidth.toFloat()
    val vh = root.measuredHeight.toFloat()
    val lw = layoutSize.width.toFloat()
    val lh = layoutSize.height.toFloat()


    // The smaller ratio fits: the same case gives 1080x607, with top 656 and bottom 1263.
    val multi = min(vw / lw, vh / lh)


    val newW = (lw * multi).toInt()
    val newH = (lh * multi).toInt()

    val deltaX = max(0, vw.toInt() - newW)
    val deltaY = max(0, vh.toInt() - newH)

    val left = deltaX / 2
    val top = deltaY / 2

    layoutChildren(root, Rect(left, top, newW + left, newH + top))
}

internal fun ViewGroup.applyScaleType(layoutSize: Size?, scaleType: ScaleType?) = when (scaleType) {
    ScaleType.CenterCrop -> layoutSize?.let { centerCrop(it, this) }
    ScaleType.CenterInside -> layoutSize?.let { centerInside(it, this) }
    else -> null
}
