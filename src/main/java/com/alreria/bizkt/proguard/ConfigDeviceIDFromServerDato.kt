/*
 * Holds device settings sent by the server. isExpand is true only when showExpand is true, so null
 * reads as false.
 */
package com.alreria.bizkt.proguard



//存放设备id的某些配置字段
data class ConfigDeviceIDFromServerDato(
    //设备id
    val deviceKey: String? = null,
    //是否强制更新
    val forceUpdate: Boolean? = null,
    val showExpand: Boolean? = null,
) {
    val isExpand get() = showExpand == true
}
