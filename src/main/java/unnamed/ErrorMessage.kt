/*
 * Chooses between the server's text and a general string resource.
 */
package unnamed

import com.alreria.bizkt.App
import com.idcastunai.yudcas.R

/** The text shown for a server's message or code; an empty one gets a general message. */
object ErrorMessage {
    /**
     * A message of spaces only also gets the general text.
     */
    fun from(message: String?): String =
        if (message.isNullOrBlank()) App.getContext().getString(R.string.error_general) else message
}
