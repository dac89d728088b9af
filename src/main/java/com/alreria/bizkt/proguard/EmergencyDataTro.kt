package com.alreria.bizkt.proguard

import unnamed.DeviceParams
import unnamed.PreferenceUtil

/**
 * @property name 紧急联系人姓名
 * @property mobile 紧急联系人手机号
 * @property relation 紧急联系人关系
 */

data class EmergencyDataTro(
    val name: String?,
    val mobile: String?,
    val relation: String?,
    val deviceUdid: String = PreferenceUtil.getInstance().deviceUdid(),
    val deviceInfo: String? = DeviceParams.getDeviceInfo()["deviceInfo"],
)
