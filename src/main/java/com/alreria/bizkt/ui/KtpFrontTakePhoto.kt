/*
 * Logs a KTP_FRONT tracking event first, then starts TakePhoto with PhotoType.KTP_FRONT on the
 * activity of the owning dialog's base.
 */
package com.alreria.bizkt.ui

import unnamed.AppLog
import unnamed.PhotoType

internal class KtpFrontTakePhoto(private val dialog: KtpFrontPhotoDialog) : () -> Unit {
    override fun invoke() {
        AppLog.trackEvent("devuser", "KTP_FRONT")
        TakePhoto.start(
            dialog.base.activity,
            PhotoType.KTP_FRONT,
            1006
        )
    }
}
