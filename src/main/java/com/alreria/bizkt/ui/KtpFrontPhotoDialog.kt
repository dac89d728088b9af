/*
 * Opens an image dialog on base's activity with fixed drawable and string resources, passing
 * KtpFrontTakePhoto as its callback.
 */
package com.alreria.bizkt.ui

import com.idcastunai.yudcas.R
import unnamed.showImageDialog

internal class KtpFrontPhotoDialog(val base: InfoUserBase) : (Unit) -> Unit {

    override fun invoke(p1: Unit) {
        base.activity.showImageDialog(
            R.drawable.hh,
            R.string.gh,
            R.string.t5,
            KtpFrontTakePhoto(this)
        )
    }
}
