/*
 * Sets one drawable as both the Glide placeholder and the error image, and returns the changed
 * options for chaining.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.request.BaseRequestOptions;

/** The app's Glide style: the drawable resId stands in while an image loads and when it fails. */
final class RequestOptionsStyler {
    static BaseRequestOptions<?> applyStyle(BaseRequestOptions<?> options, Context context, int resId) {
        return options.placeholder(resId).error(resId);
    }
}
