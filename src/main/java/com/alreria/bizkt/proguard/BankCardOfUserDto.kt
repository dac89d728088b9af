/*
 * Holds a user's bank card and turns it into a request map.
 */
package com.alreria.bizkt.proguard

import unnamed.DeviceParams




data class BankCardOfUserDto(
    var bankAccount: String?,
    var bankCode: String?,
    var bankId: Long?,
    var bankName: String?,
    val branchName: String?,
    val customerId: Long?,
    val id: Long?,
    var userName: String?
) {

    /**
     * Builds a new map in which null values become "" or 0L. branchName and customerId are left
     * out, and id is added only in MODIFY mode. All device-info entries are copied in last,
     * replacing any key with the same name.
     */
    fun toMap(mode: OperateType): HashMap<String, Any> {
        val userDetail = HashMap<String, Any>()
        userDetail["bankAccount"] = bankAccount ?: ""
        userDetail["bankCode"] = bankCode ?: ""
        userDetail["bankId"] = bankId ?: 0L
        userDetail["bankName"] = bankName ?: ""
        userDetail["userName"] = userName ?: ""
        if (mode == OperateType.MODIFY) {
            userDetail["id"] = id ?: 0L
        }
        val configInfo = DeviceParams.getDeviceInfo()
        for ((key, value) in configInfo) {
            userDetail[key] = value
        }
        return userDetail
    }
}
