package com.alreria.bizkt.ui

import unnamed.AppLog
import unnamed.PhotoType

class KtpBackPhotoAction(private val handler: PhotoChoiceHandler) : () -> Unit {
    override fun invoke() {
        // Logs the KTP_BACK event before the photo capture starts.
        AppLog.trackEvent("zhangsan", "KTP_BACK")
        // 1007 is the request code for the KTP back photo
        TakePhoto.start(handler.base.activity, PhotoType.KTP_BACK, 1007)
    }
}
