package com.alreria.bizkt.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.idcastunai.yudcas.R
import com.alreria.bizkt.App
import com.alreria.bizkt.proguard.RegionFromServerDato
import com.alreria.ed.transobjs.EmplyDto
import com.alreria.ed.transobjs.FileItem
import com.alreria.ed.views.widget.InputLayout
import com.alreria.ed.views.widget.PhotoPanel
import com.alreria.ed.views.widget.SpinnerView

import unnamed.ContactLayoutMode
import unnamed.FormOptions
import unnamed.ImageLoader
import unnamed.LoanActions
import unnamed.PhotoType
import unnamed.TextFormatter
import unnamed.UiHelper

class InfoWorkInfo : StepActivity() {
    private var isSubmitted = false

    private var provinces: List<RegionFromServerDato>? = null
    private var cities: List<RegionFromServerDato>? = null

    private var canEdit = false

    private var profession: String? = null
    var salary: String? = null
    private var salaryList: List<RegionFromServerDato>? = null
    private var loanId: Long = -1
    private var isUserInfoOnly = true
    private val employment: EmplyDto = EmplyDto()

    private var photoItem: FileItem = FileItem()

    /**
     * Only a non-null save result moves on to the contact step and closes this screen; a null
     * result leaves the form open for another try.
     */
    private val onSaveResult: (Boolean?) -> Unit = {
        if (it != null) {
            InContactInfo.start(this, true, -1)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.az)
        // Missing extras fall back to user-info-only mode and a loan id of -1.
        isUserInfoOnly = intent.getBooleanExtra("IS_USER_INFO_ONLY", true)
        loanId = intent.getLongExtra("LOAN_ID", -1)

        findViewById<TextView>(R.id.tv_actionbar_title)?.setText(R.string.v1)
        findViewById<TextView>(R.id.tv_bottom_info).text = TextFormatter.formatResource(R.string.bx, getString(R.string.bi))
        UiHelper.setBackButtonListener(this) {
            if (allowsEdit()) {
                UiHelper.confirmExit(this)
            } else {
                finish()
            }
        }
        bindSteps(isUserInfoOnly, 1, ContactLayoutMode.FOLD)
        bindSpinners()
        bindLocationSpinners()

        findViewById<PhotoPanel>(R.id.pb_id_work).let {
            UiHelper.setOnClick(it) {
                TakePhoto.start(activity, PhotoType.WORK, 1008)
            }

        }

        bindButtons()

        loadDetails()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return Color.LTGRAY
    }


    /**
     * allowsEdit always returns true, so back is always consumed here and turned into an exit
     * confirmation.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (allowsEdit()) {
                UiHelper.confirmExit(this)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun bindLocationSpinners() {
        findViewById<SpinnerView>(R.id.et_province).let {
            UiHelper.setOnClick(it, CityPickerHandler(this))
        }
        findViewById<SpinnerView>(R.id.et_city).let {
            UiHelper.setOnClick(it, CityPickerAction(this))
        }
        findViewById<SpinnerView>(R.id.et_district).let {
            UiHelper.setOnClick(it, ShowWorkInfoAction(this))
        }


    }

    private fun loadDetails() {
        fetchDetail {
            if (it != null) {
                fillForm(it)
            }
        }
        // Top-level provinces are requested with parent 0 and kept for the pickers; a null result
        // leaves the list null.
        LoanActions.loadRegions(this, "province", 0L) {
            if (it != null) {
                this.provinces = it.toList()
            }
        }
        LoanActions.loadFileList(this) {
            if (it != null) {
                applyPhotoItemsList(it)
            }
        }

    }

    private fun bindSpinners() {
        // profession
        findViewById<SpinnerView>(R.id.st_profession).let {
            UiHelper.setOnClick(it, ProfessionPicker(this))
        }
        // salary
        findViewById<SpinnerView>(R.id.st_salary).let {
            UiHelper.setOnClick(it, SalaryPickerHandler(this))
        }
    }

    private fun fillForm(employment: EmplyDto?) {
        if (employment == null) return
        employment.companyName.nullToEmpty()
        findViewById<InputLayout>(R.id.et_company_name).text = employment.companyName.nullToEmpty()
        findViewById<InputLayout>(R.id.et_company_phone).text = employment.companyPhone.nullToEmpty()
        // profession and salary hold the raw values that are submitted later, while the spinners
        // show the labels looked up for them.
        this.profession = employment.profession
        this.salary = employment.salary

        findViewById<SpinnerView>(R.id.st_profession).text = FormOptions.occupation.labelOf(employment.profession)

        findViewById<SpinnerView>(R.id.st_salary).text = FormOptions.income.labelOf(employment.salary)
        findViewById<InputLayout>(R.id.et_companyAddress).text = employment.companyAddress.nullToEmpty()

        // 专门处理地址省市区
        findViewById<SpinnerView>(R.id.et_province).text = employment.companyProvince.nullToEmpty()
        findViewById<SpinnerView>(R.id.et_city).text = employment.companyCity.nullToEmpty()
        findViewById<SpinnerView>(R.id.et_district).text = employment.companyDistrict.nullToEmpty()

    }


    private fun bindButtons() {
        // Exactly one of the two buttons is shown: submit in user-info-only mode, continue
        // otherwise.
        findViewById<TextView>(R.id.tv_submit).visibility = if (isUserInfoOnly) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_continue_to_apply).visibility = if (isUserInfoOnly) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_submit).let {
            UiHelper.setOnClick(it, SubmitConfirm(this))
        }
        findViewById<TextView>(R.id.tv_continue_to_apply).let {
            UiHelper.setOnClick(it, RegionResetHandler(this))
        }

    }

    private fun allowsEdit(): Boolean {
        return true
    }

    fun submitEmployment() {
        showDialog()
        // An id of -1 or 0 means no employment record has been saved yet, so a new one is created;
        // any other id updates the existing record.
        if (employment.id == -1L || employment.id == 0L) {
            createEmployment()
        } else {
            updateEmployment()
        }
    }

    private fun applyPhotoItemsList(list: List<FileItem>) {
        if (list.isEmpty()) return
        // Only the first file tagged EMPLOYMENT_PHOTO is used; without one, photoItem keeps its
        // current value.
        list.firstOrNull { it.fileType == "EMPLOYMENT_PHOTO" }?.let {
            photoItem = it
            ImageLoader.load(App.instance(), it.path, R.drawable.i7, findViewById<PhotoPanel>(R.id.pb_id_work).imageView)
        }

    }

    private fun loadEmploymentRecord() {
        launchInScope(SubmitWorkInfo(this))

    }

    /**
     * Turns both null and empty into "", so the form views never receive null.
     */
    fun String?.nullToEmpty(): String {
        return if (this.isNullOrEmpty()) "" else this
    }

    private fun createEmployment() {
        val data = LoanActions.toFormMap(employment)
        showDialog()
        launchInScope(CreateEmploymentCoroutine(data, this, "v2/record/employment", onSaveResult))
    }

    private fun updateEmployment() {
        val data = LoanActions.toFormMap(employment)
        showDialog()
        launchInScope(UpdateEmploymentCoroutine(data, this, "v2/record/employment", onSaveResult))
    }

    /**
     * A blank upload result keeps the previous photo path and only shows a message, so validation
     * still sees the old path.
     */
    private fun setPhoto(photo: String?) {
        if (!TextFormatter.isNullOrEmpty(photo)) {
            photoItem.path = photo
            ImageLoader.load(App.instance(), photo, R.drawable.i7, findViewById<PhotoPanel>(R.id.pb_id_work).imageView)
        } else {
            showToast(getString(R.string.fe))
        }
    }

    /**
     * Fields are copied into employment only after validation passes, so a rejected form leaves
     * the earlier values untouched and onValid never runs.
     */
    private fun collectForm(onValid: () -> Unit) {
        if (!isFormValid()) {
            Toast.makeText(this, getString(R.string.gn), Toast.LENGTH_LONG).show()
            return
        }
        employment.companyName = findViewById<InputLayout>(R.id.et_company_name).text
        employment.salary = salary
        employment.profession = profession
        employment.companyPhone = findViewById<InputLayout>(R.id.et_company_phone).text
        employment.companyProvince = findViewById<SpinnerView>(R.id.et_province).text
        employment.companyCity = findViewById<SpinnerView>(R.id.et_city).text
        employment.companyDistrict = findViewById<SpinnerView>(R.id.et_district).text
        employment.companyAddress = findViewById<InputLayout>(R.id.et_companyAddress).text
        onValid()
    }

    /**
     * Every text field, both picker values and the photo path must be non-empty; one blank value
     * fails the whole form.
     */
    private fun isFormValid(): Boolean {
        return !(listOf(
            findViewById<InputLayout>(R.id.et_company_name),
            findViewById<InputLayout>(R.id.et_company_phone),
            findViewById<InputLayout>(R.id.et_companyAddress)
        ).any { it.text.isNullOrEmpty() }
                || listOf(
            findViewById<SpinnerView>(R.id.et_province),
            findViewById<SpinnerView>(R.id.et_city),
            findViewById<SpinnerView>(R.id.et_district)
        ).any { it.text.isNullOrEmpty() }
                || listOf(profession, salary).any { it.isNullOrEmpty() }
                || photoItem.path.isNullOrEmpty())
    }

    private fun fetchDetail(callback: (EmplyDto?) -> Unit) {
        val data = mapOf<String, Any?>()
        showDialog()
        launchInScope(FetchEnvelopeCoroutine(data, this, "v2/record/employment/detail", callback))
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 选择了图片
        if (data == null) return
        // A missing intent or a missing image path leaves the current photo unchanged.
        val path = data.getStringExtra("RESULT_IMAGE_FILEPATH") ?: return
        // The picked image is uploaded as a record file in user-info-only mode; otherwise it is
        // attached to the loan given by loanId.
        if (isUserInfoOnly) {
            LoanActions.loadRecordFile(this, path, "EMPLOYMENT_PHOTO") {
                setPhoto(it)
            }
        } else {
            LoanActions.loadLoanFile(this, path, "EMPLOYMENT_PHOTO", loanId) {
                setPhoto(it)
            }
        }

    }


    companion object {
        @JvmStatic
        fun start(context: Context?, isFillInfo: Boolean, loanId: Long) {
            // A null context is ignored and nothing is launched.
            if (context == null) return
            val intent = Intent(context, InfoWorkInfo::class.java)
            intent.putExtra("IS_USER_INFO_ONLY", isFillInfo)
            intent.putExtra("LOAN_ID", loanId)
            // Keeps this screen out of the recent tasks list.
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            context.startActivity(intent)
        }

    }
}
