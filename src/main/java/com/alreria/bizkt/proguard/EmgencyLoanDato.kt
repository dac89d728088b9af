/*
 * Carries an emergency contact for a loan id; Kotlin evaluates the device udid and device info
 * defaults afresh on each construction that omits them.
 */
package com.alreria.bizkt.proguard

import unnamed.DeviceParams
import unnamed.PreferenceUtil


data class EmgencyLoanDato constructor(
    val name: String?,
    val mobile: String?,
    val relation: String?,
    val loanId:Long,
    val deviceUdid:String? =  PreferenceUtil.getInstance().deviceUdid(),
    val deviceInfo: String? = DeviceParams.getDeviceInfo()["deviceInfo"]
)
