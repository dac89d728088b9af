package com.alreria.ed.views.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.alreria.bizkt.proguard.EmgencyVM

/** An emergency contact of the form: shows the name and number picked; tapping it picks one. */
class ContactRow(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    var configBean: EmgencyVM = EmgencyVM(null, null, null)
        set(value) {
            field = value
            text = listOfNotNull(value.name, value.mobile).joinToString("\n")
        }
}
