/*
 * Opens a single-choice dialog of bank names for card and gives BankPickCallback the codes list
 * built in the same order, so a chosen index maps back to its bank.
 */
package com.alreria.bizkt.ui

import unnamed.UiHelper

internal class BankPickerSetup(val card: InfoBankCard) : () -> Unit {
    override fun invoke() {
        // Throws if allBanks is null.
        val list = card.allBanks!!
        val bankCodes = ArrayList<String>(list.size)
        list.forEach {
            // Null codes and names become empty strings, keeping both lists as long as allBanks.
            bankCodes.add(it.bankCode.orEmpty())
        }

        val bankNames = ArrayList<String>(list.size)
        list.forEach {
            bankNames.add(it.bankName.orEmpty())
        }
        UiHelper.showChoiceDialog(card, bankNames, BankPickCallback(this, bankCodes))
    }
}
