package com.alreria.bizkt.ui

import unnamed.UiHelper

/**
 * Opens a choice dialog of bank names for the card's product banks.
 */
internal class BankPickerSetup(val card: InfoBankCard) : () -> Unit {
    override fun invoke() {
        // Throws if getProductBanks returns null.
        val list = card.productBanks!!
        val checkOutList = ArrayList<String>(list.size)
        list.forEach {
            checkOutList.add(it.bankCode.orEmpty())
        }

        val nameSource = card.productBanks!!
        val checkActionList = ArrayList<String>(nameSource.size)
        nameSource.forEach {
            checkActionList.add(it.bankName.orEmpty())
        }
        // The names and codes come from the same list in the same order, so a dialog index maps to
        // the code at that index.
        UiHelper.showChoiceDialog(card, checkActionList, BankPickCallback(this, checkOutList))
    }
}
