package com.alreria.bizkt.ui



internal class BankPickCallback(private val picker: BankPickerSetup, private val codes: List<String>) :
    (Int) -> Unit {
    override fun invoke(index: Int) {
        // The dialog index picks a code captured when the dialog opened. The bank is then looked up
        // by code, so nothing is applied if it is gone.
        val bank = picker.card.allBanks!!.firstOrNull { it.bankCode == codes[index] }
        if (bank != null) {
            picker.card.applyBankSelection(bank.id, bank.bankCode, bank.bankName)
        }
    }
}
