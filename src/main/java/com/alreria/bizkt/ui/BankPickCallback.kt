package com.alreria.bizkt.ui



internal class BankPickCallback(private val picker: BankPickerSetup, private val codes: List<String>) :
    (Int) -> Unit {
    override fun invoke(p1: Int) {
        // p1 picks a code captured when the dialog opened. The bank is then looked up by code, so
        // nothing is applied if it is gone.
        val bank = InfoBankCard.getProductBanks(picker.card)!!.firstOrNull { it.bankCode == codes[p1] }
        if (bank != null) {
            InfoBankCard.applyBankSelection(picker.card, bank.id, bank.bankCode, bank.bankName)
        }
    }
}
