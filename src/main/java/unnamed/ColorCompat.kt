/*
 * Reads colours and drawables through ContextCompat, which covers older platform API levels.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object ColorCompat {
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
