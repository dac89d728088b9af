/*
 * Serves one item list, with an optional header view before it and footer view after it, to both a
 * RecyclerView and a ListView. A header shifts every data position by one. getItemViewType decides
 * which of the three types each position is, so binding, item lookup and click filtering all go
 * through it. Subclasses supply only bindItem: item rows are inflated from layoutId, while the
 * header and footer reuse their single stored views. List changes notify both RecyclerView
 * observers and the DataSetObservable that ListView observers use.
 */
package unnamed

import android.database.DataSetObservable
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter that can handle static [headerView] and [footerView]. Provide automatic call back for [bindViewHolder].
 */
abstract class HeaderFooterListAdapter<T>(private val layoutId: Int) : RecyclerView.Adapter<ItemClickViewHolder>(),
    ListAdapter {


    /**
     * Set by setItemClickListener to a wrapper that drops header and footer clicks; passed to each
     * inflated item holder.
     */
    private var itemClickListener: OnItemClickListener? = null

    private var headerClickListener: OnItemClickListener? = null

    private var footerClickListener: OnItemClickListener? = null

    /**
     * Adding or removing a header shifts every data position by one, so the setter refreshes the
     * whole list.
     */
    var headerView: View? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var footerView: View? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    /**
     * Holds the DataSetObservers that a ListView registers through registerDataSetObserver, apart
     * from RecyclerView's own observers.
     */
    val dataSetObservable: DataSetObservable = DataSetObservable()


    /**
     * Highest position faded in so far; -1 means none, so position 0 animates next.
     */
    var lastAnimatedPosition = -1

    init {
        setHasStableIds(false)
    }


    val items: MutableList<T> = mutableListOf()

    /**
     * Replaces the content, notifies both observer kinds and resets the animation mark so every
     * row fades in again; returns this for chaining.
     */
    fun setItems(collection: Collection<T>): HeaderFooterListAdapter<T> {
        this.items.clear()
        this.items.addAll(collection)
        notifyDataSetChanged()
        dataSetObservable.notifyChanged()
        lastAnimatedPosition = -1
        return this
    }

    /**
     * Keeps lastAnimatedPosition, so only rows past the highest position already animated fade in.
     */
    fun addItems(collection: Collection<T>): HeaderFooterListAdapter<T> {
        this.items.addAll(collection)
        notifyDataSetChanged()
        dataSetObservable.notifyChanged()
        return this
    }

    fun size(): Int {
        return items.size
    }

    abstract fun bindItem(holder: ItemClickViewHolder?, item: T?, position: Int)

    /**
     * Fades a row in only when its position is above every earlier one, so scrolling back does not
     * replay it; e.g. once positions 0 to 5 have animated, showing 3 again does nothing.
     */
    fun animateItem(holder: ItemClickViewHolder, position: Int) {
        if (lastAnimatedPosition < position) {
            holder.itemView.alpha = 0f
            holder.itemView.animate().alpha(1f).start()
            lastAnimatedPosition = position
        }
    }

    /**
     * Call back [bindItem] with the data item bound to this ViewHolder; header and footer are skipped.
     */
    override fun onBindViewHolder(holder: ItemClickViewHolder, position: Int) {
        // Header and footer are fixed views with nothing to bind; the data index is the layout
        // position minus one when a header exists.
        if (getItemViewType(position) == PAGE_TYPE_ITEM) {
            val index = getDataPosition(holder)
            bindItem(holder, items[index], index)
        }
    }

    override fun getItemCount(): Int {
        // E.g. 3 items with a header and a footer give 5; with neither, just items.size.
        return items.size + (if (headerView != null) 1 else 0) + (if (footerView != null) 1 else 0)
    }

    override fun getCount(): Int {
        return itemCount
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemClickViewHolder {
        val itemViewHolder: ItemClickViewHolder
        // Header and footer holders wrap the one stored view; if that view is null, the type falls
        // through to inflating a normal row.
        if (viewType == PAGE_TYPE_HEADER && headerView != null) {
            itemViewHolder = ItemClickViewHolder(headerView!!, headerClickListener)
        } else if (viewType == PAGE_TYPE_FOOTER && footerView != null) {
            itemViewHolder = ItemClickViewHolder(footerView!!, footerClickListener)
        } else {
            // attachToRoot is false because RecyclerView and ListView attach the row themselves.
            val row = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            itemViewHolder = ItemClickViewHolder(row, itemClickListener)
        }

        return itemViewHolder
    }


    /**
     * The header is checked first, so with a header, no items and a footer, position 0 is header
     * and 1 is footer; with 3 items and both, 0 is header, 1 to 3 are items and 4 is footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (headerView != null && position == 0) {
            return PAGE_TYPE_HEADER
        }
        if (footerView != null && position == count - 1) {
            return PAGE_TYPE_FOOTER
        }

        return PAGE_TYPE_ITEM
    }

    override fun getItem(position: Int): T? {
        // Header and footer positions fall outside 0 until items.size and give null; e.g. with a
        // header, position 1 gives items[0].
        val index = position - (headerView?.let { 1 } ?: 0)
        return if (index >= 0 && index < items.size) {
            items[index]
        } else null
    }

    fun setItemClickListener(listener: OnItemClickListener?): HeaderFooterListAdapter<T> {
        // Only data rows reach the caller's listener, and it gets the raw adapter position, not
        // shifted for the header.
        this.itemClickListener = object : BaseItemClickListener() {
            override fun handleItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (getItemViewType(position) == PAGE_TYPE_ITEM) {
                    listener?.onItemClick(parent, view, position, id)
                }
            }
        }
        return this
    }

    override fun areAllItemsEnabled(): Boolean {
        return true
    }

    override fun isEnabled(position: Int): Boolean {
        return true
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewType = getItemViewType(position)
        AppLog.log("position: $position  viewType: $viewType")
        return if (viewType == PAGE_TYPE_HEADER) {
            headerView!!
        } else if (viewType == PAGE_TYPE_FOOTER) {
            footerView!!
        } else {
            // Item rows rebind the ItemClickViewHolder stored in convertView's tag (a new row gets
            // one made and stored there), then fade in if not yet animated.
            val itemViewHolder = (convertView?.tag ?: onCreateViewHolder(parent!!, viewType).also { it.itemView.tag = it }) as ItemClickViewHolder
            bindViewHolder(itemViewHolder, position)
            animateItem(itemViewHolder, position)
            itemViewHolder.itemView
        }
    }

    override fun getViewTypeCount(): Int {
        // Matches the three PAGE_TYPE constants 0 to 2; ListAdapter needs every view type below
        // this count.
        return 3
    }

    override fun isEmpty(): Boolean {
        // Header and footer count too, so a list holding only a header is not empty.
        return count == 0
    }

    override fun registerDataSetObserver(observer: DataSetObserver) {
        dataSetObservable.registerObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        dataSetObservable.unregisterObserver(observer)
    }

    fun getDataPosition(holder: RecyclerView.ViewHolder): Int {
        // E.g. layout position 3 with a header gives data index 2.
        var position: Int = holder.layoutPosition
        if (headerView != null) {
            position -= 1
        }

        return position
    }


    companion object {

        const val PAGE_TYPE_HEADER = 0

        const val PAGE_TYPE_ITEM = 1

        const val PAGE_TYPE_FOOTER = 2
    }
}
