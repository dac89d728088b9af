/*
 * Lets a subclass handle list item taps through handleItemClick, which receives every onItemClick
 * argument unchanged.
 */
package unnamed

import android.view.View
import android.widget.AdapterView

abstract class BaseItemClickListener : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
        handleItemClick(parent, view, position, id)

    abstract fun handleItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
}
