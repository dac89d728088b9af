/*
 * Opens an image dialog whose action starts the KTP back photo capture and passes this handler
 * along for its base.
 */
package com.alreria.bizkt.ui

import unnamed.showImageDialog

class PhotoChoiceHandler(val base: InfoUserBase) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        base.activity.showImageDialog(
            com.idcastunai.yudcas.R.drawable.hg, null,
            com.idcastunai.yudcas.R.string.t5, KtpBackPhotoAction(this)
        )
    }
}
