package com.alreria.bizkt.ui



internal class BankCardMapProvider(private val owner: SaveBankCardCoroutine) {

    operator fun invoke(): Map<String, Any?> {
        val dto =  owner.card.bankCardDto
        // Throws NullPointerException when bankCardDto is null, so it must be set first.
        return dto!!.toMap(owner.mode)
    }
}
