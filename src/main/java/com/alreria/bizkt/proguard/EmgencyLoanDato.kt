package com.alreria.bizkt.proguard

import unnamed.DeviceInfo2
import unnamed.PreferenceUtil


/**
 * Omitted device fields are read again at every construction, including copies.
 */
data class EmgencyLoanDato constructor(
    val name: String?,
    val mobile: String?,
    val relation: String?,
    val loanId:Long,
    val deviceUdid:String? =  PreferenceUtil.getInstance().deviceUdid(),
    val deviceInfo: String? = DeviceInfo2.getDeviceInfo()["deviceInfo"]
)
