/*
 * Maps the card's bank card data for the given mode; throws when that data is null.
 */
package com.alreria.bizkt.ui

import com.alreria.bizkt.proguard.OperateType



internal class BankCardMapProvider(private val card: InfoBankCard, private val mode: OperateType) {

    operator fun invoke(): Map<String, Any?> {
        val dto =  card.bankCardDto
        return dto!!.toMap(mode)
    }
}
