/*
 * Container that inflates a fixed layout into itself in its constructor and adds no other
 * behaviour. Its only constructor takes an AttributeSet, as used when the view is inflated from
 * XML.
 */
package com.alreria.ed.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.idcastunai.yudcas.R;

/**
 * 顶部刷新控件载体.
 */
public class RefreshHeaderLayout extends LinearLayout {

    public RefreshHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bd, this);
    }

}
