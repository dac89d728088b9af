package unnamed

import android.content.Context
import androidx.core.content.ContextCompat

object ColorCompat {
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
}
