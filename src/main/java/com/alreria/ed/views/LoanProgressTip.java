/*
 * Shows one loan step as a title plus exactly one of three status flags: passed, under review or
 * rejected. An icon appears beside the first two. The constructor inflates the children into this
 * view, and onFinishInflate binds them through initViews and then calls setMode(2), so a fresh tip
 * starts rejected. setMode clamps its input and stores it in mode, which getMode reads back.
 */
package com.alreria.ed.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.idcastunai.yudcas.R;

/**
 * 贷款只做到一步的状态
 */
public class LoanProgressTip extends RelativeLayout {


    public TextView titleView;

    /**
     * 通过.
     */
    public TextView okFlag;

    /**
     * 正在审核.选中.
     */
    public TextView selectFlag;

    /**
     * 审核未通过.
     */
    public TextView notFinishFlag;

    /**
     * 资流程图标.
     */
    public ImageView flagIcon;

    /**
     * This is the only constructor. The views are bound in onFinishInflate, so setMode and
     * setTitle work only after initViews has run.
     */
    public LoanProgressTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the children directly, so the lookups in initViews
        // search this view's own subtree.
        LayoutInflater.from(context).inflate(R.layout.cu, this);
    }

    /**
     * 初始化点位图.
     */
    public final void initViews() {
        // Any id missing from the inflated layout leaves its field null, and setMode and setTitle
        // use these fields without a null check.
        titleView = (TextView) this.findViewById(com.facebook.R.id.title);
        okFlag = (TextView) this.findViewById(R.id.flag_ok);
        selectFlag = (TextView) this.findViewById(R.id.flag_select);
        notFinishFlag = (TextView) this.findViewById(R.id.flag_not_finish);
        flagIcon = (ImageView) this.findViewById(R.id.ic_flag_base);
    }


    /**
     * 0 通过 1 正在审核 2 驳回.
     */
    private int mode = -1;

    /**
     * Returns the clamped value last passed to setMode; it holds -1 only until onFinishInflate
     * sets it to 2.
     */
    public int getMode() {
        return mode;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        setMode(2);
    }

    /**
     * 初始化控件位置形态.
     * 0 通过 1 正在审核 2 驳回
     */
    public void setMode(int mode) {
        // Out-of-range values are pinned to the nearest end, e.g. setMode(5) stores 2 and
        // setMode(-3) stores 0, so the switch below always matches a case.
        if (mode < 0) {
            mode = 0;
        } else if (mode > 2) {
            mode = 2;
        }
        this.mode = mode;
        switch (mode) {
            case 0:
                okFlag.setVisibility(View.VISIBLE);
                selectFlag.setVisibility(View.GONE);
                notFinishFlag.setVisibility(View.GONE);
                flagIcon.setVisibility(VISIBLE);
                break;
            case 1:
                okFlag.setVisibility(View.GONE);
                selectFlag.setVisibility(View.VISIBLE);
                notFinishFlag.setVisibility(View.GONE);
                flagIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                okFlag.setVisibility(View.GONE);
                selectFlag.setVisibility(View.GONE);
                notFinishFlag.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the icon's space in the layout, so the rest of
                // the row stays in place in the rejected state.
                flagIcon.setVisibility(View.INVISIBLE);
                break;
        }

    }

    public void setTitle(String text) {
        titleView.setText(text);
    }


}
