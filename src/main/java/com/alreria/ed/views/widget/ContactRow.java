/*
 * Shows an emergency contact's name above its mobile number and keeps the EmgencyVM it came from,
 * so the form can read the picked contact back through getConfigBean.
 */
package com.alreria.ed.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alreria.bizkt.proguard.EmgencyVM;

/** An emergency contact of the form: shows the name and number picked; tapping it picks one. */
public class ContactRow extends TextView {
    private EmgencyVM configBean;

    public ContactRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmgencyVM getConfigBean() {
        return configBean;
    }

    public void setConfigBean(EmgencyVM configBean) {
        this.configBean = configBean;
        // Null clears the text; trim drops a leading or trailing line break when one of the two
        // parts is empty.
        setText(configBean == null ? "" : (configBean.getName() + "\n" + configBean.getMobile()).trim());
    }
}
