/*
 * Builds URL query strings and recognizes store links.
 */
package unnamed

import android.net.Uri
import java.net.URLEncoder

/**
 * Example: {a="x y", b=null} gives a=x+y, since URLEncoder writes a space as '+'. Pairs keep the
 * map's order, and an empty map gives an empty string.
 */
object QueryBuilder {
    /** key=value pairs joined by '&', both URL-encoded; null values are left out. */
    fun buildQueryString(params: Map<String, Any?>): String = params.filterValues { it != null }
        .entries.joinToString("&") { (key, value) ->
            URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value.toString(), "UTF-8")
        }

    fun build(url: String): Uri = Uri.parse(url)

    /** Whether the link leads to an app's page on Google Play. */
    fun forseeFromGp(url: String): Boolean =
        url.contains("play.google.com/store/apps/details") || url.startsWith("market://")
}
