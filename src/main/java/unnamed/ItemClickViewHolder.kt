/*
 * Forwards clicks on a list row to an optional item-click listener, passing the holder's adapter
 * position and item id.
 */
package unnamed

import android.view.View
import android.widget.AdapterView

import androidx.recyclerview.widget.RecyclerView

class ItemClickViewHolder(view: View, val itemClickListener: AdapterView.OnItemClickListener?) : RecyclerView.ViewHolder(view), View.OnClickListener {

    init {
        itemView.setOnClickListener(this)
    }

    fun <T: View> findItemViewById(id: Int) : T?
    = if (id != 0) itemView.findViewById<T>(id) else null

    override fun onClick(view: View) {
        // A negative adapter position means the holder has no bound item, so the click is dropped.
        if (itemClickListener != null && adapterPosition >= 0) {
            itemClickListener.onItemClick(null, view, adapterPosition, itemId)
        }
    }
}
