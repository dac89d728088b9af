/*
 * Wires item taps of the home list to the loan detail screen, passing the tapped product's id.
 */
package unnamed

import android.app.Activity
import android.widget.AdapterView
import com.alreria.bizkt.ui.LoanDetailAct

/** Makes a tap on a product of the home list open that product's detail. */
object AdapterBinder {
    fun bind(adapter: LoanItemAdapter, activity: Activity?) {
        adapter.setItemClickListener(AdapterView.OnItemClickListener { _, _, position, _ ->
            val product = adapter.getItem(position) ?: return@OnItemClickListener
            if (activity != null) LoanDetailAct.launch(activity, product.id, false, false)
        })
    }
}
