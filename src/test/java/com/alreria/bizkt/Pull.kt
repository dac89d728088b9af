/*
 * Reaches into SmartRefreshLayout's private fields by reflection, so tests can fire its pull
 * listeners and read its no-more-data flag.
 */
package com.alreria.bizkt

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/** What the layout calls when the user pulls the list down (refresh) or up (load more). */
fun pull(layout: SmartRefreshLayout, field: String) {
    val listener = SmartRefreshLayout::class.java.getDeclaredField(field).apply { isAccessible = true }.get(layout)
    // "mLoadMoreListener" fires load more; any other field name is taken as a refresh listener,
    // and a missing field or listener throws.
    if (field == "mLoadMoreListener") (listener as OnLoadMoreListener).onLoadMore(layout)
    else (listener as OnRefreshListener).onRefresh(layout)
}

/** Whether the layout has been told that no more pages are to be loaded. */
fun noMoreData(layout: SmartRefreshLayout): Boolean =
    SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }.getBoolean(layout)
