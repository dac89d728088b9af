/*
 * Shows recommended loan products, each with a tick that mirrors its isChecked.
 */
package unnamed

import android.content.Context
import android.widget.CheckBox
import com.alreria.ed.transobjs.LoanPresentationDt
import com.idcastunai.yudcas.R

/** The recommended products with a tick on each one the user chose. */
class PresentationAdapter(context: Context) : LoanPresentationAdapter(context, R.layout.cl) {
    override fun bindItem(holder: ItemClickViewHolder?, item: LoanPresentationDt?, position: Int) {
        // The base class binds first; the tick is set only when the holder, the item and the
        // cb_item_tag view all exist.
        super.bindItem(holder, item, position)
        if (item == null || holder == null) return
        holder.findItemViewById<CheckBox>(R.id.cb_item_tag)?.isChecked = item.isChecked
    }
}
