/*
 * Runs the employment-details form (company name, phone, address, province, city, district,
 * profession, salary and a work photo) for either a user record or a loan. On create it reads two
 * intent extras, wires the pickers and buttons, and starts three loads that prefill the form,
 * fetch the province list and find a saved work photo. Pickers write codes into the profession and
 * salary fields, and collectForm validates the form and copies the view values into the shared
 * employment object. In user-info-only mode the save goes through POST or PUT and then opens the
 * contact step. Otherwise the continue button posts the employment and photo link to loan
 * endpoints and then calls checkAndGo.
 */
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
import unnamed.postData
import unnamed.putData
import unnamed.ApiClient
import unnamed.ApiResult
import unnamed.DeviceParams
import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope
import unnamed.AesCipher
import unnamed.ApiError
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.ErrorMessage
import unnamed.Logger
import unnamed.ResponseBodyReader
import unnamed.ToastHelper
import kotlinx.coroutines.launch

class InfoWorkInfo : StepActivity() {
    /**
     * Both flags are cleared whenever a new province is picked.
     */
    private var citySelected = false
    private var districtSelected = false
    var isSubmitted = false

    /**
     * Null until the province load in loadDetails returns; while it is null, tapping the province
     * field only shows a toast.
     */
    private var provinces: List<RegionFromServerDato>? = null
    /**
     * Reset to null when a province is picked.
     */
    var districts: List<RegionFromServerDato>? = null

    var canEdit = false

    /**
     * Holds the stored code from FormOptions.occupation.valueAt, not the shown label; isFormValid
     * needs it non-empty.
     */
    var profession: String? = null
    var salary: String? = null
    /**
     * Reset to null on a province pick, then filled by the city load for that province id.
     */
    var cities: List<RegionFromServerDato>? = null
    /**
     * Stays -1 if the LOAN_ID extra is missing; sent as loanId with the loan uploads and loan-mode
     * requests.
     */
    private var loanId: Long = -1
    /**
     * Defaults to true when the extra is absent; it picks which button is visible and which upload
     * call onActivityResult uses.
     */
    private var isUserInfoOnly = true
    /**
     * One instance is shared by collectForm and the pickers; its id decides whether
     * submitEmployment creates or updates.
     */
    val employment: EmplyDto = EmplyDto()

    /**
     * Its path is set when a photo upload succeeds or a saved EMPLOYMENT_PHOTO is found, and its
     * id is sent as imageId in loan mode.
     */
    private var photoItem: FileItem = FileItem()

    /**
     * Only a true save result moves on to the contact step and closes this screen; otherwise the
     * form stays open for another try.
     */
    private val onSaveResult: (Boolean?) -> Unit = {
        if (it == true) {
            // Opens the contact step in user-info-only mode with no loan id.
            InContactInfo.start(this, true, -1)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.az)
        // Both extras are read before bindSteps and bindButtons, which depend on isUserInfoOnly.
        isUserInfoOnly = intent.getBooleanExtra("IS_USER_INFO_ONLY", true)
        loanId = intent.getLongExtra("LOAN_ID", -1)

        findViewById<TextView>(R.id.tv_actionbar_title)?.setText(R.string.v1)
        findViewById<TextView>(R.id.tv_bottom_info).text = TextFormatter.formatResource(R.string.bx, getString(R.string.bi))
        // The toolbar back action mirrors onKeyDown. Because allowsEdit returns true, the confirm
        // branch is the one taken.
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
                // Request code 1008 is passed along, but onActivityResult acts on any result that
                // carries an image path, whatever its code.
                TakePhoto.start(activity, PhotoType.WORK, 1008)
            }

        }

        bindButtons()

        // Runs last, so every view and listener is bound before the loaded data fills them.
        loadDetails()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return Color.LTGRAY
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With allowsEdit true, the back key is consumed here and a confirmation is shown.
            // Other keys go to the superclass.
            if (allowsEdit()) {
                UiHelper.confirmExit(this)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun bindLocationSpinners() {
        findViewById<SpinnerView>(R.id.et_province).let {
            UiHelper.setOnClick(it, onProvinceClick)
        }
        findViewById<SpinnerView>(R.id.et_city).let {
            UiHelper.setOnClick(it, CityPickerAction(this))
        }
        findViewById<SpinnerView>(R.id.et_district).let {
            UiHelper.setOnClick(it, ShowWorkInfoAction(this))
        }


    }

    /**
     * Starts three independent async loads with no fixed completion order. A null result from any
     * of them is ignored.
     */
    private fun loadDetails() {
        fetchDetail {
            if (it != null) {
                fillForm(it)
            }
        }
        // Top-level regions are requested with parent id 0.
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
            UiHelper.setOnClick(it, onSalaryClick)
        }
    }

    /**
     * The parameter shadows the employment property. Only the views and the profession and salary
     * fields are set here, and labelOf turns each stored code back into its display label.
     */
    private fun fillForm(employment: EmplyDto?) {
        if (employment == null) return
        findViewById<InputLayout>(R.id.et_company_name).text = employment.companyName.nullToEmpty()
        findViewById<InputLayout>(R.id.et_company_phone).text = employment.companyPhone.nullToEmpty()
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
        // Exactly one of the two action buttons is visible: submit in user-info-only mode,
        // continue otherwise.
        findViewById<TextView>(R.id.tv_submit).visibility = if (isUserInfoOnly) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_continue_to_apply).visibility = if (isUserInfoOnly) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_submit).let {
            UiHelper.setOnClick(it, SubmitConfirm(this))
        }
        findViewById<TextView>(R.id.tv_continue_to_apply).let {
            // Loan mode: submit only runs after collectForm has passed validation.
            UiHelper.setOnClick(it) { collectForm { submit() } }
        }

    }

    private fun allowsEdit(): Boolean {
        return true
    }

    /**
     * An id of -1 or 0 counts as new and is POSTed; any other id is PUT to the same path. Both
     * report to onSaveResult.
     */
    fun submitEmployment() {
        showDialog(null)
        if (employment.id == -1L || employment.id == 0L) {
            createEmployment()
        } else {
            updateEmployment()
        }
    }

    private fun applyPhotoItemsList(list: List<FileItem>) {
        // An empty list, or one with no EMPLOYMENT_PHOTO entry, leaves photoItem unchanged. Only
        // the first matching entry is used.
        if (list.isEmpty()) return
        list.firstOrNull { it.fileType == "EMPLOYMENT_PHOTO" }?.let {
            photoItem = it
            ImageLoader.load(App.instance(), it.path, R.drawable.i7, findViewById<PhotoPanel>(R.id.pb_id_work).imageView)
        }

    }

    /**
     * Returns "" for null or empty input and the string itself otherwise, so the views never
     * receive null.
     */
    fun String?.nullToEmpty(): String {
        return if (this.isNullOrEmpty()) "" else this
    }

    private fun createEmployment() {
        // The whole employment object, including its id, is turned into form fields for the
        // request.
        val data = LoanActions.toFormMap(employment)
        showDialog(null)
        launchInScope { postData("v2/record/employment", data, onSaveResult) }
    }

    private fun updateEmployment() {
        val data = LoanActions.toFormMap(employment)
        showDialog(null)
        launchInScope { putData("v2/record/employment", data, onSaveResult) }
    }

    /**
     * An empty upload result leaves photoItem untouched and shows a toast. Only the path is
     * replaced, while the id from any earlier file item is kept.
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
     * If validation fails, a long toast is shown and employment is left untouched, and onValid
     * never runs. Otherwise all form values, including the profession and salary codes, are copied
     * in before onValid.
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
     * Every one of the six text views, both picker codes and the photo path must be non-empty. For
     * example, a fully typed form with no uploaded photo gives false.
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
        // Empty arguments: fetchEnvelope merges in the device parameters.
        val data = mapOf<String, Any?>()
        showDialog(null)
        launchInScope { fetchEnvelope(data, this@InfoWorkInfo, "v2/record/employment/detail", callback) }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 选择了图片
        if (data == null) return
        val path = data.getStringExtra("RESULT_IMAGE_FILEPATH") ?: return
        // In user-info-only mode the image is stored against the record; otherwise it is stored
        // against loanId.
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
            // A null context makes the call a no-op.
            if (context == null) return
            val intent = Intent(context, InfoWorkInfo::class.java)
            intent.putExtra("IS_USER_INFO_ONLY", isFillInfo)
            intent.putExtra("LOAN_ID", loanId)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            context.startActivity(intent)
        }

    }

    /** 当前选中的地区文本，省份变更时清空 */
    var selectedArea: String = ""

    /** 选择省份：省份列表未加载时提示，否则弹出选择框 */
    private val onProvinceClick: (Unit) -> Unit = {
        val list = provinces
        if (list == null) {
            Toast.makeText(this, com.idcastunai.yudcas.R.string.fe, Toast.LENGTH_LONG).show()
        } else {
            // Picking a province clears the city and district texts, their lists, both flags and
            // selectedArea, then loads the cities under the chosen id. This keeps any earlier city
            // or district from surviving a province change.
            UiHelper.showRegionDialog(this, list) { id: Long, name: String ->
                findViewById<SpinnerView>(R.id.et_province).setText(name)
                findViewById<SpinnerView>(R.id.et_city).setText("")
                findViewById<SpinnerView>(R.id.et_district).setText("")
                cities = null
                districts = null
                citySelected = false
                districtSelected = false
                selectedArea = ""
                LoanActions.loadRegions(this, "city", id) { regions: List<RegionFromServerDato>? ->
                    if (regions != null) {
                        cities = regions.toList()
                    }
                }
            }
        }
    }

    /** 选择薪资等级：写回工作信息并显示所选文本 */
    private val onSalaryClick: (Unit) -> Unit = {
        UiHelper.showChoiceDialog(this, FormOptions.income.items) { index: Int ->
            employment.salary = FormOptions.income.valueAt(index)
            // Mirrors the code into the salary field, because isFormValid and collectForm read
            // that field and not employment.salary.
            salary = employment.salary
            findViewById<SpinnerView>(R.id.st_salary).setText(FormOptions.income.labelAt(index))
        }
    }

    /** 查询工作信息：请求接口、解密响应，成功时回调 [handler]，失败时提示错误 */
    private suspend fun fetchEnvelope(
        args: Map<String, Any?>,
        activity: BaseActivity,
        api: String,
        handler: (EmplyDto) -> Unit
    ) {
        Logger.tag("TEST").debug(EmplyDto::class.java.name)
        // Map plus lets args override device fields with the same key. Here args is empty, so the
        // device info is sent as is.
        val params = DeviceParams.getDeviceInfo() + args
        // The first Triple part is dropped. The response is kept only for logging.
        val (_, response, resultEnv) = activity.withMainContext {

            val request = ApiClient.post(api, params)
            val raw = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
            ApiClient.logResponse(raw)
            // A failed transport result is passed on as is. A successful body is decrypted with
            // the client key and IV and parsed into an Envelope, and any exception during either
            // step becomes an error result.
            val env: ApiResult<Envelope<EmplyDto>, ApiError> = when (val body = raw.third) {
                is ApiResult.Success -> {
                    try {
                        val encryptedData = body.value
                        Logger.tag("ResponseBody").debug("服务器数据：response_body_len=${encryptedData.length}")
                        val decryptedData = AesCipher.decrypt(ApiClient.aesKey(), encryptedData, ApiClient.aesIv())
                        Logger.tag("ResponseBody").debug("解密的服务器数据：${decryptedData.length}")
                        ApiResult.success(
                            ApiClient.objectMapper().readValue(decryptedData, object : TypeReference<Envelope<EmplyDto>>() {}),
                        )
                    } catch (e: Exception) {
                        ApiResult.error(ApiError.wrap(e))
                    }
                }

                is ApiResult.Failure -> {
                    ApiResult.error(body.error)
                }
            }

            Triple(raw.first, raw.second, env)
        }
        // The loading dialog is dismissed once the request finishes, whatever its outcome.
        activity.dismissDialog(null)
        Logger.tag("TEST").debug(response.toString())
        when (val env = resultEnv) {
            is ApiResult.Success -> {
                val envelope = env.value
                // The handler runs only for an OK envelope, so fetchDetail's callback is never
                // given null from here. A non-OK envelope shows its message instead.
                if (envelope.isOK()) {

                    handler(envelope.data)

                } else {
                    activity.showToast(ErrorMessage.from(envelope.message))
                }
            }

            is ApiResult.Failure -> {
                val error = env.error
                Logger.error("query", error)
                // Only an AuthException found two causes deep goes to handleHttpError. Every other
                // failure just shows its message.
                if (error.cause?.cause is AuthException) {
                    LoanActions.handleHttpError(activity, error)
                } else {
                    ToastHelper.show(error.message)
                }
            }
        }
    }

    /**
     * Used in user-info-only mode: the form must validate before submitEmployment sends the save.
     */
    class SubmitConfirm(private val info: InfoWorkInfo) : (Unit) -> Unit {
        override fun invoke(unit: Unit) {
            // The form is collected first; the profile save runs only from the callback.
            info.collectForm {
                info.submitEmployment()
            }
        }
    }

    /**
     * Shows the occupation choices and writes the chosen code to both employment and the
     * profession field, then shows the label.
     */
    class ProfessionPicker(private val info: InfoWorkInfo) : (Unit) -> Unit {
        override fun invoke(unit: Unit) {
            val options = FormOptions.occupation.items
            UiHelper.showChoiceDialog(info, options) { index ->
                info.employment.profession = FormOptions.occupation.valueAt(index)
                info.profession = info.employment.profession

                info.findViewById<SpinnerView>(R.id.st_profession)!!.text = FormOptions.occupation.labelAt(index)
            }
        }
    }

    private fun submit() {
        // Sends two requests one after the other: the employment details and then the photo link.
        // The second is sent even if the first failed, and both are checked only after the dialog
        // is closed.
        scope.launch {
            showDialog(null)
            val args = DeviceParams.getDeviceInfo().toMutableMap<String, Any?>()

            args.put("companyName", findViewById<InputLayout>(R.id.et_company_name).text)
            args.put("salary", salary)

            args.put("companyPhone", findViewById<InputLayout>(R.id.et_company_phone).text)

            args.put("companyCity", findViewById<SpinnerView>(R.id.et_city).text)
            args.put("companyDistrict", findViewById<SpinnerView>(R.id.et_district).text)
            args.put("companyProvince", findViewById<SpinnerView>(R.id.et_province).text)
            args.put("companyAddress", findViewById<InputLayout>(R.id.et_companyAddress).text)
            args.put("profession", profession)


            val employmentResult = withMainContext {
                // Adds loanId and the employment id to the values read from the views.
                val loanArgs = args.plus("loanId" to loanId).plus("id" to employment.id)
                val response = ApiClient.post("v2/loan-record/employment", loanArgs)
                ApiClient.send<Envelope<Boolean>>(response)
            }

            val imageResult = withMainContext {
                val imageArgs = args.plus("loanId" to loanId).plus("imageId" to photoItem.id)
                val response = ApiClient.post("v2/loan-record/use-customer-file", imageArgs)
                ApiClient.send<Envelope<Boolean>>(response)
            }


            dismissDialog(null)
            // A transport failure on either request shows its message and stops.
            if (employmentResult.third !is ApiResult.Success) {
                showToast(employmentResult.third.exceptionOrNull()?.message)
                return@launch
            }

            if (imageResult.third !is ApiResult.Success) {
                showToast(imageResult.third.exceptionOrNull()?.message)
                return@launch
            }

            // Reached only when both results are Success.
            val data = employmentResult.third.getOrNull()!!
            val dataImg = imageResult.third.getOrNull()!!
            // Both envelopes must be OK and carry true before checkAndGo runs for the EMPLOYMENT
            // step. Otherwise the first failing message is shown.
            if (data.isOK() && data.data == true) {
                if (dataImg.isOK() && dataImg.data == true) {
                    LoanActions.checkAndGo(this@InfoWorkInfo, "EMPLOYMENT", loanId)
                } else {
                    showToast(dataImg.message)
                }
            } else {
                showToast(data.message)
            }
        }
    }
}
