/*
 * Shows a screen where the user enters or picks a bank card and then saves it or uses it for a
 * loan. The mode comes from the launch intent: in user-info mode the screen lists every bank and
 * saves the card as a new one or as a change, and otherwise it lists the banks for one product and
 * submits the card for a loan. On start it loads the saved card and the right bank list together.
 * Selections and form input all go into the shared bankCardDto, which every save or submit path
 * reads after validateForm passes.
 */
package com.alreria.bizkt.ui

import unnamed.UiHelper
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.BankCardOfUserDto
import com.alreria.bizkt.proguard.DataTransOBankCard
import com.alreria.bizkt.proguard.Envelope
import com.alreria.bizkt.proguard.OperateType
import com.alreria.ed.R
import com.alreria.ed.views.widget.InputLayout
import com.alreria.ed.views.widget.SpinnerView
import unnamed.ContactLayoutMode
import unnamed.TextFormatter
import unnamed.setBackButtonListener
import unnamed.setOnClick

class InfoBankCard : StepActivity() {

    /**
     * Sent as "productId" when the product bank list is loaded, so -1 means no product was passed
     * in.
     */
    private var loanAppId: Long = -1
    
    /**
     * Filled from the saved-card detail, created by applyBankSelection when no card exists yet,
     * and updated by validateForm before each submit.
     */
    var bankCardDto: BankCardOfUserDto? = null
    
    /**
     * Stays null until the product list loads, and showBankPicker treats null as a cue to load it
     * rather than show a dialog.
     */
    var productBanks: List<DataTransOBankCard>? = null
    
    var allBanks: List<DataTransOBankCard>? = null
    
    private var bankName: String? = null
    /**
     * -1 means no loan was given, and then submitIfLoanValid does nothing.
     */
    var loanId: Long = -1
    private var isUserInfoOnly = true

    companion object {
        @JvmStatic
        fun start(activity: Activity?, loanAppId: Long, isUserInfoOnly: Boolean, loanId: Long) {
            if (activity == null) return
            val intent = Intent(activity, InfoBankCard::class.java).apply {
                putExtra("LOAN_APP_ID", loanAppId)
                putExtra("IS_USER_INFO_ONLY", isUserInfoOnly)
                putExtra("LOAN_ID", loanId)
            }
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.idcastunai.yudcas.R.layout.a9)
        
        loanAppId = intent.getLongExtra("LOAN_APP_ID", -1L)
        // With no extra the screen falls back to user-info mode.
        isUserInfoOnly = intent.getBooleanExtra("IS_USER_INFO_ONLY", true)
        loanId = intent.getLongExtra("LOAN_ID", -1L)

        findViewById<TextView>(com.idcastunai.yudcas.R.id.tv_bottom_info)?.text = TextFormatter.formatResource(
            com.idcastunai.yudcas.R.string.bx,
            getString(com.idcastunai.yudcas.R.string.bi)
        )

        // Only one of the two action buttons is shown: submit in user-info mode, continue-to-apply
        // otherwise.
        findViewById<TextView>(R.id.tv_submit).visibility = if (isUserInfoOnly) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_continue_to_apply).visibility = if (isUserInfoOnly) View.GONE else View.VISIBLE

        UiHelper.setBackButtonListener(this) {
            if (canExit()) UiHelper.confirmExit(this) else finish()
        }

        bindSteps(isUserInfoOnly, 3, ContactLayoutMode.FOLD)

        findViewById<TextView>(R.id.tv_bottom_info).text = TextFormatter.formatResource(
            com.idcastunai.yudcas.R.string.bx,
            getString(com.idcastunai.yudcas.R.string.bi)
        )

        setupListeners()
        // Listeners are set before the loads start, so a tap during loading goes through
        // showBankPicker's load branch.
        loadInitialData()
    }

    private fun setupListeners() {
        UiHelper.setOnClick(findViewById<SpinnerView>(R.id.tv_bank_name)) { showBankPicker() }
        UiHelper.setOnClick(findViewById<TextView>(R.id.tv_submit)) { validateAndSubmit() }
        UiHelper.setOnClick(findViewById<TextView>(R.id.tv_continue_to_apply)) { submitIfLoanValid() }
    }

    // Loads the bank list first if it is not there yet, otherwise lets the user pick a bank.
    private fun showBankPicker() {
        if (isUserInfoOnly) {
            if (allBanks == null) {
                loadBankList()
            } else {
                BankPickerSetup(this)()
            }
        } else {
            if (productBanks == null) {
                loadProductBankList(loanAppId)
            } else {
                // Codes and names are built in the same order, so the dialog index maps straight
                // to a code.
                val bankCodes = productBanks!!.map { it.bankCode }
                val bankNames = productBanks!!.map { it.bankName.orEmpty() }
                UiHelper.showChoiceDialog(this, bankNames) { index ->
                    val bank = productBanks!!.find { it.bankCode == bankCodes[index] }
                    if (bank != null) {
                        applyBankSelection(bank.id, bank.bankCode, bank.bankName)
                    }
                }
            }
        }
    }

    private fun submitIfLoanValid() {
        if (loanId == -1L) return
        if (!validateForm()) return
        // The progress dialog opens only after the checks pass, so a failed check never leaves it
        // showing.
        showDialog("")
        requestSubmit()
    }

    private fun requestSubmit() {
        launchInScope {
            SubmitLoanBankRequest(this@InfoBankCard)()
        }
    }

    private fun loadInitialData() {
        loadBankInfoDetail()
        // Both the card detail and the bank list are requested at once, and neither waits for the
        // other.
        if (isUserInfoOnly) loadBankList() else loadProductBankList(loanAppId)
    }

    private fun loadBankList() {
        val data = emptyMap<String, Any>()
        showDialog(null)
        launchInScope {
            requestBankList(this@InfoBankCard, data, "v2/bank/all", this@InfoBankCard)
            // Runs after the request returns, so if the list loaded, the picker opens through
            // showBankPicker's non-loading branch, even when this load was started from onCreate.
            allBanks?.let { showBankPicker() }
        }
    }

    private fun loadProductBankList(loanAppId: Long) {
        val data = mapOf("productId" to loanAppId)
        showDialog(null)
        launchInScope {
            InfoBankCardLoadLambda(data, this@InfoBankCard, "v2/bank/product-bank", this@InfoBankCard).invoke(this)
            // As with the full list, a loaded product list goes straight back into showBankPicker
            // to open the choice dialog.
            productBanks?.let { showBankPicker() }
        }
    }

    private fun loadBankInfoDetail() {
        val data = emptyMap<String, Any>()
        showDialog(null)
        launchInScope { requestBankCard(this@InfoBankCard, data, "v2/record/bank-info/detail") { dto ->
            dto?.let {
                bankCardDto = it
                bankName = it.bankName ?: ""
                findViewById<SpinnerView>(R.id.tv_bank_name).text = it.bankName
                findViewById<InputLayout>(R.id.et_bank_account_no).text = it.bankAccount
                findViewById<InputLayout>(R.id.et_bank_account_no_check).text = it.bankAccount
                findViewById<InputLayout>(R.id.et_bank_account_name).text = it.userName
            }
        } }
    }

    fun applyBankSelection(bankId: Long, bankCode: String?, bankName: String?) {
        // A user without a saved card (no detail loaded) starts an empty one here.
        if (bankCardDto == null) bankCardDto = BankCardOfUserDto(null, null, null, null, null, null, null, null)
        bankCardDto?.bankId = bankId
        bankCardDto?.bankCode = bankCode
        bankCardDto?.bankName = bankName
        // Only the label changes here, and the account fields keep their text.
        findViewById<SpinnerView>(R.id.tv_bank_name).text = bankName
    }

    private fun validateAndSubmit() {
        if (!validateForm()) return
        showDialog("")
        // An id of 0 or -1 means the card has not been saved yet.
        val id = bankCardDto?.id
        // For example, an id of 42 gives MODIFY, while null, 0 or -1 give ADD.
        val type = if (id == null || id == 0L || id == -1L) OperateType.ADD else OperateType.MODIFY
        submitOperation(type)
    }

    /**
     * Side effect: the account number and holder name are copied into bankCardDto as soon as each
     * one passes, even if a later check fails. All errors are gathered and shown in one toast,
     * joined by ", ".
     */
    private fun validateForm(): Boolean {
        val errorList = mutableListOf<String>()

        // The main account number must pass its own check and the confirm field must be non-empty;
        // if either fails, only the generic account error is added.
        if (findViewById<InputLayout>(R.id.et_bank_account_no).isValid() && 
            findViewById<InputLayout>(R.id.et_bank_account_no_check).text?.isNotEmpty() == true) {
            // Exact text match is needed, so "123" and "123 " count as different.
            if (findViewById<InputLayout>(R.id.et_bank_account_no).text ==
                findViewById<InputLayout>(R.id.et_bank_account_no_check).text) {
                bankCardDto?.bankAccount = findViewById<InputLayout>(R.id.et_bank_account_no).text
            } else {
                errorList.add(getString(com.idcastunai.yudcas.R.string.bv))
            }
        } else {
            errorList.add(getString(com.idcastunai.yudcas.R.string.va))
        }

        if (findViewById<InputLayout>(R.id.et_bank_account_name).isValid() && 
            findViewById<InputLayout>(R.id.et_bank_account_name).text?.isNotEmpty() == true) {
            // If bankCardDto is still null, nothing is stored here, and the bank check below fails
            // anyway.
            bankCardDto?.userName = findViewById<InputLayout>(R.id.et_bank_account_name).text
        } else {
            errorList.add(getString(com.idcastunai.yudcas.R.string.vj))
        }

        // When no card exists, bankName reads as null, so this error is added until a bank is
        // picked.
        if (bankCardDto?.bankName.isNullOrEmpty() || bankCardDto?.bankCode.isNullOrEmpty()) {
            errorList.add(getString(com.idcastunai.yudcas.R.string.v9))
        }

        // For example, a mismatched account and no bank give two messages, joined into one toast,
        // and false is returned.
        if (errorList.size > 0) {
            Toast.makeText(
                this,
                TextFormatter.formatResource(com.idcastunai.yudcas.R.string.po, TextFormatter.join(errorList, ", ")),
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }

    private fun submitOperation(operateType: OperateType) {
        launchInScope {
            saveBankCard(operateType)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The hardware back key takes the same route as the back button set in onCreate; when
        // canExit() is true the exit confirmation is shown and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && canExit()) {
            UiHelper.confirmExit(this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun isLightStatusBar(): Boolean = false

    override fun getStatusBarColor(): Int = Color.LTGRAY

    private fun canExit(): Boolean = true
}
