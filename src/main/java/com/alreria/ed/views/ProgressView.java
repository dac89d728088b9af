/*
 * Draws a four-step progress bar of four circles and four titles, joined by six lines grouped in
 * pairs between the circles. After the constructor inflates the layout, onFinishInflate binds
 * every child through initViews and applies setMode(0), the all-normal state. setMode recolours
 * everything from one stage number, the reject methods replace one circle's drawable, and the
 * title setters replace text. A later setMode call redraws every circle, so a reject mark must be
 * applied after the stage it belongs to.
 */
package com.alreria.ed.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.idcastunai.yudcas.R;

import unnamed.TextFormatter;

/**
 * 填单流程的进度控件.
 */
public class ProgressView extends LinearLayout {

    public View line1;

    public View line2;

    public View line3;

    public View line4;

    public View line5;

    public View line6;

    public View circle1;

    public View circle2;

    public View circle3;

    public View circle4;

    public TextView title1;

    public TextView title2;

    public TextView title3;

    public TextView title4;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view before onFinishInflate runs, so initViews can find
        // the children there.
        LayoutInflater.from(context).inflate(R.layout.en, this);
    }

    /**
     * 初始化点位图.
     */
    public final void initViews() {
        line1 = this.findViewById(R.id.v_line1);
        line2 = this.findViewById(R.id.v_line2);
        line3 = this.findViewById(R.id.v_line3);
        line4 = this.findViewById(R.id.v_line4);
        line5 = this.findViewById(R.id.v_line5);
        line6 = this.findViewById(R.id.v_line6);

        circle1 = this.findViewById(R.id.v_yuan1);
        circle2 = this.findViewById(R.id.v_yuan2);
        circle3 = this.findViewById(R.id.v_yuan3);
        circle4 = this.findViewById(R.id.v_yuan4);

        title1 = (TextView) this.findViewById(R.id.tv_title1);
        title2 = (TextView) this.findViewById(R.id.tv_title2);
        title3 = (TextView) this.findViewById(R.id.tv_title3);
        title4 = (TextView) this.findViewById(R.id.tv_title4);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        setMode(0);
    }


    /**
     * @param stage 0 开始 1 审核 2 终审 3 全部完成.
     */
    public void setMode(int stage) {
        //选中颜色.
        int selectColor = getResources().getColor(R.color.ks);
        //普通颜色
        int normalColor = getResources().getColor(R.color.j7);

        // Unlike the reject and title setters below, setMode has no null checks, so every view
        // must already have been bound by initViews.
        int[] colors = {normalColor, normalColor};

        int[] selectColors = {selectColor, selectColor};

        line1.setBackgroundColor(stage > 0 ? selectColors[0] : colors[0]);

        line2.setBackgroundColor(stage > 0 ? selectColors[0] : colors[0]);

        line3.setBackgroundColor(stage > 1 ? selectColors[0] : colors[0]);

        line4.setBackgroundColor(stage > 1 ? selectColors[0] : colors[0]);

        line5.setBackgroundColor(stage > 2 ? selectColors[0] : colors[0]);

        line6.setBackgroundColor(stage > 2 ? selectColors[0] : colors[0]);

        // Circle k and title k are selected when stage > k-1, so stage 3 selects circles and
        // titles 1-3, while circle 4 and title 4 need stage 4 or more. Stage 0 or any negative
        // value leaves all four normal.
        circle1.setBackground(getResources().getDrawable(stage > 0 ? R.drawable.am : R.drawable.ai));

        circle2.setBackground(getResources().getDrawable(stage > 1 ? R.drawable.am : R.drawable.ai));

        circle3.setBackground(getResources().getDrawable(stage > 2 ? R.drawable.am : R.drawable.ai));

        circle4.setBackground(getResources().getDrawable(stage > 3 ? R.drawable.am : R.drawable.ai));

        title1.setTextColor(stage > 0 ? selectColors[0] : colors[0]);

        title2.setTextColor(stage > 1 ? selectColors[0] : colors[0]);

        title3.setTextColor(stage > 2 ? selectColors[0] : colors[0]);

        title4.setTextColor(stage > 3 ? selectColors[0] : colors[0]);
    }

    /**
     * The null check turns this into a no-op before initViews binds circle1; the same guard is in
     * each of the four reject methods.
     */
    public void setCircle1Reject() {
        if (circle1 != null) {
            circle1.setBackground(getResources().getDrawable(R.drawable.i9));
        }
    }

    public void setCircle2Reject() {
        if (circle2 != null) {
            circle2.setBackground(getResources().getDrawable(R.drawable.i9));
        }
    }

    public void setCircle3Reject() {
        if (circle3 != null) {
            circle3.setBackground(getResources().getDrawable(R.drawable.i9));
        }
    }

    public void setCircle4Reject() {
        if (circle4 != null) {
            circle4.setBackground(getResources().getDrawable(R.drawable.i9));
        }
    }


    /**
     * Null or empty text, as judged by TextFormatter.isNullOrEmpty, leaves the current title
     * unchanged, as does a call made before initViews.
     */
    public void setTitle1Text(String text) {
        if (title1 != null && !TextFormatter.isNullOrEmpty(text)) {
            title1.setText(text);
        }
    }

    public void setTitle2Text(String text) {
        if (title2 != null && !TextFormatter.isNullOrEmpty(text)) {
            title2.setText(text);
        }
    }

    public void setTitle3Text(String text) {
        if (title3 != null && !TextFormatter.isNullOrEmpty(text)) {
            title3.setText(text);
        }
    }

    public void setTitle4Text(String text) {
        if (title4 != null && !TextFormatter.isNullOrEmpty(text)) {
            title4.setText(text);
        }
    }


}
