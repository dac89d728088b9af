package com.alreria.bizkt.proguard


/**
 * Omitted device fields are read again at every construction, including copies.
 */
data class EmgencyLoanDato constructor(
    val name: String?,
    val mobile: String?,
    val relation: String?,
    val loanId:Long,
    val deviceUdid:String? =  PreferenceUtil.getInstance().getDeviceUdid(),
    val deviceInfo: String? = DeviceInfo2.getDeviceInfo()
)
