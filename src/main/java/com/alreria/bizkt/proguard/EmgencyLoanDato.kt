package com.alreria.bizkt.proguard

import unnamed.DeviceInfoCollector2
import unnamed.PreferenceHelper

/**
 * Omitted device fields are read again at every construction, including copies.
 */
data class EmgencyLoanDato constructor(
    val name: String?,
    val mobile: String?,
    val relation: String?,
    val loanId:Long,
    val deviceUdid:String? =  PreferenceHelper.getInstance().getDeviceUdid(),
    val deviceInfo: String? = DeviceInfoCollector2.getDeviceInfo()
)
