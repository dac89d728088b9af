/*
 * Customer summary with amount limit, id, mobile and section flags, each nullable.
 */
package com.alreria.bizkt.proguard

import java.math.BigDecimal

data class InfoCustomerInfoDataTransO constructor(
    val amountLimit: BigDecimal?,
    val id: Long?,
    val mobile: String?,
    val fourElementsStatus: FlagDto?
)
