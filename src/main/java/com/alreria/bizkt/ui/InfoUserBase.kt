/*
 * Runs a personal-information form in a loan flow: it reads the launch extras, wires pickers,
 * photo panels and submit buttons, and then loads the saved person record, the uploaded files and
 * the province list to prefill the screen. Spinner pickers write option keys straight into the
 * shared personInfo object. Text and region fields are copied into it only when collectAndValidate
 * runs. Photo results come back through onActivityResult and are uploaded into the three FileItem
 * fields. userInfoOnly decides which submit button shows and whether uploads are tied to loanId.
 * Views are looked up once and kept in viewCache.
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
import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.App
import com.alreria.bizkt.proguard.Envelope
import com.alreria.bizkt.proguard.RegionFromServerDato
import com.alreria.ed.R
import com.alreria.ed.transobjs.FileItem
import com.alreria.ed.transobjs.PersonInfoDto
import com.alreria.ed.views.widget.InputLayout
import com.alreria.ed.views.widget.PhotoPanel
import com.alreria.ed.views.widget.SpinnerView
import unnamed.putData
import unnamed.postData
import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.CharsetConverter
import unnamed.ContactLayoutMode
import unnamed.FormOptions
import unnamed.HttpResponse
import unnamed.ImageLoader
import unnamed.LoanActions
import unnamed.Logger
import unnamed.PhotoType
import unnamed.RequestInfo
import unnamed.ResponseBodyReader
import unnamed.TextFormatter
import unnamed.UiHelper
import com.idcastunai.yudcas.R as AppR

class InfoUserBase : StepActivity() {
    /**
     * Read from the IS_USER_INFO_ONLY extra, defaulting to true. It picks record-only uploads and
     * the submit button; when false it picks loan-bound uploads and the continue button.
     */
    private var userInfoOnly: Boolean = true
    /**
     * Stays -1 when no LOAN_ID extra is given. It is passed to loan file uploads and to
     * checkAndGo.
     */
    var loanId = -1L
    /**
     * Holds both the loaded record and the user's edits. fillForm replaces it wholesale with the
     * fetched object.
     */
    var personInfo = PersonInfoDto()
    var idPhotoFile = FileItem()      // KTP正面
    var idPhotoBackFile = FileItem()  // KTP反面
    var householdRegisterFile = FileItem()  // 户籍页
    /**
     * Created lazily by findViewCached and maps a view id to its view.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Blocks a second submitForLoan while one is running. It is cleared after
     * LoanInfoCheckCoroutine.run returns.
     */
    var isSubmitting = false
    /**
     * provinces is loaded at startup with parent id 0. cities and districts are filled only by
     * later picker choices and stay null until then. Each list is passed to showRegionPicker as it
     * is.
     */
    var provinces: List<RegionFromServerDato>? = null
    var cities: List<RegionFromServerDato>? = null
    var districts: List<RegionFromServerDato>? = null

    /**
     * Shared by the create and update paths. A true result opens InfoWorkInfo in user-info-only
     * mode with loan id -1 and closes this screen; false or null leaves it open.
     */
    private val onSaveResult: (Boolean?) -> Unit = { data ->
        if (data == true) {
            InfoWorkInfo.start(this, true, -1L)
            finish()
        }
    }

    /**
     * Only a true result moves the loan on from its PERSONINFO step.
     */
    val onContinueResult: (Any?) -> Unit = { data ->
        if (data == true) LoanActions.checkAndGo(this, "PERSONINFO", loanId)
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, userInfoOnly: Boolean, loanId: Long) {
            // A null context starts nothing.
            val context = context ?: return
            Intent(context, InfoUserBase::class.java).also {
                it.putExtra("IS_USER_INFO_ONLY", userInfoOnly)
                it.putExtra("LOAN_ID", loanId)
                it.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                context.startActivity(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppR.layout.at)

        // Both extras must be read before the bind calls below, because updateSubmitButtons and
        // uploadFile branch on userInfoOnly and uploads use loanId.
        userInfoOnly = intent.getBooleanExtra("IS_USER_INFO_ONLY", true)
        loanId = intent.getLongExtra("LOAN_ID", -1L)

        findViewById<TextView>(AppR.id.tv_actionbar_title)?.setText(AppR.string.u1)
        findViewById<TextView>(AppR.id.tv_bottom_info)?.text =
            TextFormatter.formatWithDefault(
            AppR.string.bx,
            getString(AppR.string.bi), this
        )

        // isExitAllowed returns true, so the back button shows the exit confirmation rather than
        // finishing directly.
        UiHelper.setBackButtonListener(this) { if (isExitAllowed()) UiHelper.confirmExit(this) else finish() }
        bindSteps(userInfoOnly, 0, ContactLayoutMode.EXPAND)

        bindSpinnerListeners()
        bindRegionSpinners()
        bindPhotoPanels()
        updateSubmitButtons()
        loadInitialData()
    }

    override fun isLightStatusBar() = false
    override fun getStatusBarColor() = Color.LTGRAY

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without RESULT_IMAGE_FILEPATH, such as a cancelled pick, is ignored. resultCode
        // itself is not checked.
        val filepath = data?.getStringExtra("RESULT_IMAGE_FILEPATH") ?: return

        // Each request code maps to one photo slot. 1008 matches the code bindPhotoPanels passes
        // to TakePhoto, and that image goes to the household register file shown in pb_face_photo.
        when (requestCode) {
            // The first lambda resets the file id to -1 and makes the panel unclickable. The
            // second builds a callback from the returned path, so a null path from the upload
            // shows the error toast.
            1006 -> uploadFile("KTP_PHOTO", filepath, {
                idPhotoFile.id = -1L
                findViewCached<PhotoPanel>(R.id.pb_id_photo).isClickable = false
            }, { path -> createUploadCallback(path, idPhotoFile, findViewCached(R.id.pb_id_photo))(path) })

            1007 -> uploadFile("KTP_PHOTO_2", filepath, {
                idPhotoBackFile.id = -1L
                findViewCached<PhotoPanel>(R.id.pb_id_photo_back).isClickable = false
            }, { path -> createUploadCallback(path, idPhotoBackFile, findViewCached(R.id.pb_id_photo_back))(path) })

            1008 -> uploadFile("HOUSEHOLD_REGISTER", filepath, {
                householdRegisterFile.id = -1L
                findViewCached<PhotoPanel>(R.id.pb_face_photo).isClickable = false
            }, { path -> createUploadCallback(path, householdRegisterFile, findViewCached(R.id.pb_face_photo))(path) })
        }
    }

    private fun isExitAllowed() = true

    // ---------------------- 数据加载 ----------------------

    fun loadInitialData() {
        // The three loads start independently, so their completion order is not fixed. A null
        // result from any of them leaves the current state unchanged.
        loadPersonInfoDetail { dto -> dto?.let { fillForm(it) } }
        LoanActions.loadFileList(this) { list -> list?.let { fillCustomerFileForm(it) } }
        LoanActions.loadRegions(this, "province", 0L) { list -> list?.let { provinces = it.toList() } }
    }

    fun loadPersonInfoDetail(onLoaded: (PersonInfoDto?) -> Unit) {
        val param = mutableMapOf<String, Any>()
        showDialog(null)
        // Sends an empty parameter map and casts the result to PersonInfoDto?.
        launchInScope { requestPersonInfo(param, "v2/record/person-info/detail") { onLoaded(it as PersonInfoDto?) } }
    }

    /**
     * Only the first file of each type is used. When a type is absent, the earlier FileItem for
     * that slot is kept.
     */
    private fun fillCustomerFileForm(data: List<FileItem>) {
        if (data.isEmpty()) return
        data.firstOrNull { it.fileType == "KTP_PHOTO" }?.let {
            idPhotoFile = it
            ImageLoader.load(App.instance(), it.path, AppR.drawable.i7, findViewCached<PhotoPanel>(R.id.pb_id_photo).imageView)
        }
        data.firstOrNull { it.fileType == "KTP_PHOTO_2" }?.let {
            idPhotoBackFile = it
            ImageLoader.load(App.instance(), it.path, AppR.drawable.i7, findViewCached<PhotoPanel>(R.id.pb_id_photo_back).imageView)
        }
        data.firstOrNull { it.fileType == "HOUSEHOLD_REGISTER" }?.let {
            householdRegisterFile = it
            ImageLoader.load(App.instance(), it.path, AppR.drawable.i7, findViewCached<PhotoPanel>(R.id.pb_face_photo).imageView)
        }
    }

    /**
     * Spinners show the label from FormOptions.labelOf while personInfo keeps the key. Residence
     * duration uses the paymentPeriod option set.
     */
    private fun fillForm(dto: PersonInfoDto) {
        personInfo = dto

        findViewCached<InputLayout>(R.id.et_ktp_name).text = dto.fullName
        findViewCached<InputLayout>(R.id.et_ktp_no).text = dto.credentialNo
        findViewCached<InputLayout>(R.id.et_address).text = dto.address
        findViewCached<InputLayout>(R.id.et_family_name_in_law).text = dto.familyNameInLaw

        findViewCached<SpinnerView>(R.id.uid_gender).apply {
            personInfo.gender = dto.gender
            text = FormOptions.gender.labelOf(dto.gender)
        }
        findViewCached<SpinnerView>(R.id.et_last_education).apply {
            personInfo.lastEducation = dto.lastEducation
            text = FormOptions.education.labelOf(dto.lastEducation)
        }
        findViewCached<SpinnerView>(R.id.et_children_number).apply {
            personInfo.childrenNumber = dto.childrenNumber
            text = FormOptions.childrenCount.labelOf(dto.childrenNumber)
        }
        findViewCached<SpinnerView>(R.id.et_marital_status).apply {
            personInfo.maritalStatus = dto.maritalStatus
            text = FormOptions.maritalStatus.labelOf(dto.maritalStatus)
        }
        findViewCached<SpinnerView>(R.id.et_residence_duration).apply {
            personInfo.residenceDuration = dto.residenceDuration
            text = FormOptions.paymentPeriod.labelOf(dto.residenceDuration)
        }

        // Region spinners hold plain names, not ids. After a prefill, the city and district
        // pickers get null lists until a province or city is picked.
        findViewCached<SpinnerView>(R.id.et_province).text = dto.province
        findViewCached<SpinnerView>(R.id.et_city).text = dto.city
        findViewCached<SpinnerView>(R.id.et_district).text = dto.district
    }

    // ---------------------- UI 初始化 ----------------------

    fun bindSpinnerListeners() {
        // Each picker stores the chosen key in personInfo and shows its label. isFormFilled later
        // requires these keys to be non-empty.
        UiHelper.setOnClick(findViewCached<SpinnerView>(R.id.uid_gender)) {
            UiHelper.showOptionPicker(this, FormOptions.gender) { key ->
                personInfo.gender = key
                findViewCached<SpinnerView>(R.id.uid_gender).text = FormOptions.gender.labelOf(key)
            }
        }
        UiHelper.setOnClick(findViewCached<SpinnerView>(R.id.et_last_education)) {
            UiHelper.showOptionPicker(this, FormOptions.education) { key ->
                personInfo.lastEducation = key
                findViewCached<SpinnerView>(R.id.et_last_education).text = FormOptions.education.labelOf(key)
            }
        }
        UiHelper.setOnClick(findViewCached<SpinnerView>(R.id.et_children_number), ChildrenNumberPicker(this))
        UiHelper.setOnClick(findViewCached<SpinnerView>(R.id.et_marital_status)) {
            UiHelper.showOptionPicker(this, FormOptions.maritalStatus) { key ->
                personInfo.maritalStatus = key
                findViewCached<SpinnerView>(R.id.et_marital_status).text = FormOptions.maritalStatus.labelOf(key)
            }
        }
        UiHelper.setOnClick(findViewCached<SpinnerView>(R.id.et_residence_duration)) {
            UiHelper.showOptionPicker(this, FormOptions.paymentPeriod) { key ->
                personInfo.residenceDuration = key
                findViewCached<SpinnerView>(R.id.et_residence_duration).text = FormOptions.paymentPeriod.labelOf(key)
            }
        }
    }

    fun bindRegionSpinners() {
        UiHelper.setOnClick(findViewCached<SpinnerView>(R.id.et_province), RegionPickerAction(this))
        UiHelper.setOnClick(findViewCached<SpinnerView>(R.id.et_city)) {
            // Picking a city clears the district text and loads the districts for the city's id.
            // districts is replaced only when that load returns a non-null list.
            UiHelper.showRegionPicker(this, cities) { region ->
                findViewCached<SpinnerView>(R.id.et_city).text = region.name
                findViewCached<SpinnerView>(R.id.et_district).text = ""
                LoanActions.loadRegions(this, "district", region.id) { list -> list?.let { districts = it.toList() } }
            }
        }
        UiHelper.setOnClick(findViewCached<SpinnerView>(R.id.et_district)) {
            UiHelper.showRegionPicker(this, districts) { region ->
                findViewCached<SpinnerView>(R.id.et_district).text = region.name
            }
        }
    }

    fun bindPhotoPanels() {
        UiHelper.setOnClick(findViewCached<PhotoPanel>(R.id.pb_id_photo), KtpFrontPhotoDialog(this))
        UiHelper.setOnClick(findViewCached<PhotoPanel>(R.id.pb_id_photo_back), PhotoChoiceHandler(this))
        // Launches TakePhoto with FACE_AND_ID and request code 1008, which onActivityResult routes
        // to the HOUSEHOLD_REGISTER upload.
        UiHelper.setOnClick(findViewCached<PhotoPanel>(R.id.pb_face_photo)) {
            TakePhoto.start(activity, PhotoType.FACE_AND_ID, 1008)
        }
    }

    /**
     * The returned callback ignores its own argument and uses the captured uri. A non-null uri is
     * stored as the item path and loaded into the panel; null shows a toast.
     */
    private fun createUploadCallback(
        uri: String?,
        item: FileItem,
        imageContainer: PhotoPanel
    ): (String?) -> Unit = { _ ->
        if (uri != null) {
            item.path = uri
            ImageLoader.load(App.instance(), uri, AppR.drawable.i7, imageContainer.imageView)
        } else showToast(getString(AppR.string.fe))
    }

    // ---------------------- 提交功能 ----------------------

    fun updateSubmitButtons() {
        // Exactly one of the two buttons is visible, depending on userInfoOnly.
        findViewCached<TextView>(R.id.tv_submit).visibility = if (userInfoOnly) View.VISIBLE else View.GONE
        findViewCached<TextView>(R.id.tv_continue_to_apply).visibility = if (userInfoOnly) View.GONE else View.VISIBLE

        UiHelper.setOnClick(findViewCached<TextView>(R.id.tv_submit), KtpSubmitHandler(this))
        UiHelper.setOnClick(findViewCached<TextView>(R.id.tv_continue_to_apply)) {
            // Fields are collected and checked first, and submitForLoan runs only when the form is
            // complete.
            collectAndValidate { submitForLoan() }
        }
    }

    fun savePersonInfo() {
        showDialog(null)
        // An id of -1 or 0 counts as a new record and is created through InfoUserBaseQuery; any
        // other id is updated with putData. Both paths report to onSaveResult.
        if (personInfo.id == -1L || personInfo.id == 0L) createPersonInfo()
        else updatePersonInfo()
    }

    // ---------------------- 各提交逻辑 ----------------------

    fun createPersonInfo() {
        val param = LoanActions.toPersonInfoMap(personInfo)
        showDialog(null)
        launchInScope { InfoUserBaseQuery(param, this@InfoUserBase, "v2/record/person-info") { onSaveResult(it as Boolean?) }.run() }
    }

    fun updatePersonInfo() {
        val param = LoanActions.toPersonInfoMap(personInfo)
        showDialog(null)
        launchInScope { putData("v2/record/person-info", param, onSaveResult) }
    }

    private fun submitForLoan() {
        if (isSubmitting) return
        isSubmitting = true
        launchInScope {
            LoanInfoCheckCoroutine(this@InfoUserBase).run()
            isSubmitting = false
        }
    }

    /**
     * Posts the params plus the item's id as imageId. A successful body is AES-decrypted with the
     * client key and IV and parsed as Envelope<Boolean>. Any exception while decrypting or parsing
     * becomes an error result, and a transport failure passes its error through. The original
     * response and request info are returned with the new result.
     */
    suspend fun useCustomerFile(
        params: Map<String, Any>,
        item: FileItem
    ): Triple<HttpResponse, RequestInfo, ApiResult<Envelope<Boolean>, ApiError>> {
        // Map plus replaces an existing key, so the item's id wins if params already holds
        // imageId.
        val request = ApiClient.post("v2/loan-record/use-customer-file", params + ("imageId" to item.id))
        val triple = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
        ApiClient.logResponse(triple)
        val result: ApiResult<Envelope<Boolean>, ApiError> = when (val third = triple.third) {
            is ApiResult.Success -> {
                val body = third.value
                try {
                    // Only the body lengths are logged, not the content.
                    Logger.tag("ResponseBody")
                        .debug("\u670d\u52a1\u5668\u6570\u636e\uff1aresponse_body_len=" + body.length)
                    val decrypted = AesCipher.decrypt(ApiClient.aesKey(), body, ApiClient.aesIv())
                    Logger.tag("ResponseBody")
                        .debug("\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e\uff1a" + decrypted.length)
                    ApiResult.success(
                        ApiClient.objectMapper().readValue(decrypted, object : TypeReference<Envelope<Boolean>>() {})
                    )
                } catch (e: Exception) {
                    ApiResult.error(ApiError.wrap(e))
                }
            }
            is ApiResult.Failure -> ApiResult.error(third.error)
        }
        return Triple(triple.first, triple.second, result)
    }

    // ---------------------- 客户端行为 ----------------------

    fun uploadFile(
        fileType: String,
        path: String,
        onUploadStarted: () -> Unit,
        onUploaded: (String?) -> Unit
    ) {
        // With an empty path, no upload starts and neither callback runs.
        if (path.isEmpty()) return
        // Record-only mode uploads without a loan id and does not call onUploadStarted. Loan mode
        // calls it right after loadLoanFile is invoked.
        if (userInfoOnly) LoanActions.loadRecordFile(activity, path, fileType) { onUploaded(it) }
        else {
            LoanActions.loadLoanFile(activity, path, fileType, loanId) { onUploaded(it) }
            onUploadStarted()
        }
    }

    // ---------------------- 校验 ----------------------

    fun isFormFilled(): Boolean {
        // True only when the four text inputs, the three region spinners, the five option keys and
        // both KTP photo paths are all non-empty. The household register photo is not required.
        return !(listOf(
            findViewCached<InputLayout>(R.id.et_ktp_name),
            findViewCached<InputLayout>(R.id.et_ktp_no),
            findViewCached<InputLayout>(R.id.et_address),
            findViewCached<InputLayout>(R.id.et_family_name_in_law)
        ).any { it.text.isNullOrEmpty() }) &&
                !(listOf(
                    findViewCached<SpinnerView>(R.id.et_province),
                    findViewCached<SpinnerView>(R.id.et_city),
                    findViewCached<SpinnerView>(R.id.et_district)
                ).any { it.text.isNullOrEmpty() }) &&
                !(listOf(
                    personInfo.lastEducation, personInfo.gender,
                    personInfo.childrenNumber, personInfo.residenceDuration,
                    personInfo.maritalStatus
                ).any { it.isNullOrEmpty() }) &&
                !(listOf(idPhotoFile.path, idPhotoBackFile.path).any { it.isNullOrEmpty() })
    }

    /**
     * Text and region fields are copied into personInfo before the check, because only the
     * spinners write into it as the user edits. personInfo is therefore updated even when
     * validation fails.
     */
    fun collectAndValidate(onValid: () -> Unit) {
        with(personInfo) {
            fullName = findViewCached<InputLayout>(R.id.et_ktp_name).text
            familyNameInLaw = findViewCached<InputLayout>(R.id.et_family_name_in_law).text
            credentialNo = findViewCached<InputLayout>(R.id.et_ktp_no).text
            address = findViewCached<InputLayout>(R.id.et_address).text
            province = findViewCached<SpinnerView>(R.id.et_province).text
            city = findViewCached<SpinnerView>(R.id.et_city).text
            district = findViewCached<SpinnerView>(R.id.et_district).text
        }
        if (!isFormFilled()) {
            // On failure the toast is shown and onValid is not called.
            Toast.makeText(this, getString(AppR.string.gn), Toast.LENGTH_LONG).show()
            return
        }
        onValid()
    }

    // ---------------------- 各种 callback ----------------------

    /** 后退键处理 */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        if (keyCode == KeyEvent.KEYCODE_BACK && isExitAllowed()) {
            UiHelper.confirmExit(this)
            true
        } else super.onKeyDown(keyCode, event)

    // ---------------------- 公共工具 ----------------------

    fun <T : View?> findViewCached(id: Int): T {
        if (viewCache == null) viewCache = HashMap<Int, View>()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view as T
    }
}
