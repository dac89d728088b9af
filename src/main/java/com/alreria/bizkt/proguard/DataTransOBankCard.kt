/*
 * Holds a bank's id with its nullable code and name.
 */
package com.alreria.bizkt.proguard



data class DataTransOBankCard(
    val id: Long,
    val bankCode: String?,
    val bankName: String?
)
