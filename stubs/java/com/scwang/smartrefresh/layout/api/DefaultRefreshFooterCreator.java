/* Stand-in for SmartRefreshLayout 1.x's DefaultRefreshFooterCreator; SmartRefreshLayout hands it on to 2.x. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
