/*
 * Shows the items as an AlertDialog list and reports the tapped index.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog

/** A list to pick one item from; the pick is handed on by its position. */
class ChoiceDialog(private val activity: Activity) {
    private var items: List<String> = emptyList()
    /**
     * Does nothing until setOnItemSelected is called.
     */
    private var onItemSelected: (Int) -> Unit = {}

    fun setItems(items: List<String>) {
        this.items = items
    }

    fun setOnItemSelected(onItemSelected: (Int) -> Unit) {
        this.onItemSelected = onItemSelected
    }

    fun show() {
        // Items are read when show runs, so they must be set first; an empty list shows an empty
        // dialog.
        AlertDialog.Builder(activity)
            .setItems(items.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                // which is the index in items, so the first item gives 0.
                onItemSelected(which)
            }
            .show()
    }
}
