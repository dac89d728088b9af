/* Stand-in for SmartRefreshLayout 1.x's BallPulseFooter: the 2.x footer under the 1.x name. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends com.scwang.smart.refresh.footer.BallPulseFooter implements RefreshFooter {
    public BallPulseFooter(Context context) {
        super(context);
    }

    @Override
    public BallPulseFooter setAnimatingColor(int color) {
        super.setAnimatingColor(color);
        return this;
    }
}
