/*
 * Shows an identity confirmation dialog with the entered KTP name and number, and calls
 * savePersonInfo only from that dialog's callback.
 */
package com.alreria.bizkt.ui

import com.alreria.ed.R
import com.alreria.ed.views.widget.InputLayout
import unnamed.showIdentityDialog

class KtpSubmitAction(private val handler: KtpSubmitHandler) : () -> Unit {
    override fun invoke() {
        val base = handler.base
        base.activity.showIdentityDialog(
            base.findViewById<InputLayout>(R.id.et_ktp_name).text,
            base.findViewById<InputLayout>(R.id.et_ktp_no).text
        ) { base.savePersonInfo() }
    }
}
