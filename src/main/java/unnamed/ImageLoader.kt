/*
 * Loads a path into an image view with Glide, and does nothing when the context or the view is
 * null.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Shows a picture from a URL or a file path in an image view, with Glide. */
object ImageLoader {
    fun load(context: Context?, path: String?, imageView: ImageView?) {
        if (context == null || imageView == null) return
        Glide.with(context).load(path).into(imageView)
    }

    fun load(context: Context?, path: String?, placeholderRes: Int, imageView: ImageView?) {
        if (context == null || imageView == null) return
        // The placeholder drawable shows while the image loads.
        Glide.with(context).load(path).placeholder(placeholderRes).into(imageView)
    }
}
