package com.alreria.bizkt.ui

import android.widget.Toast
import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.proguard.Envelope
import com.alreria.bizkt.proguard.RegionFromServerDato
import com.alreria.ed.R
import com.alreria.ed.transobjs.EmplyDto
import com.alreria.ed.views.widget.SpinnerView
import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.DeviceInfo2
import unnamed.ErrorMessage
import unnamed.FormOptions
import unnamed.LoanActions
import unnamed.Logger
import unnamed.ResponseBodyReader
import unnamed.ToastHelper
import unnamed.UiHelper

/**
 * 工作信息页：省份与薪资选择、工作信息查询
 * - 选择省份时清空城市与区县，并重新加载该省份的城市列表
 */
class InfoWorkInfo : BaseActivity() {

    private var provinces: List<RegionFromServerDato>? = null
    private var cities: List<RegionFromServerDato>? = null
    private var districts: List<RegionFromServerDato>? = null
    private var citySelected = false
    private var districtSelected = false
    private var salary: String? = null
    private lateinit var employment: EmplyDto

    /** 当前选中的地区文本，省份变更时清空 */
    var selectedArea: String = ""

    /** 提交：校验通过后执行提交 */
    private val onSubmitClick: (Unit) -> Unit = {
        checkBeforeSubmit { submit() }
    }

    /** 选择省份：省份列表未加载时提示，否则弹出选择框 */
    private val onProvinceClick: (Unit) -> Unit = {
        val list = provinces
        if (list == null) {
            // A null list means provinces have not loaded yet.
            Toast.makeText(this, com.idcastunai.yudcas.R.string.fe, Toast.LENGTH_LONG).show()
        } else {
            UiHelper.showRegionPicker(this, list) { id: Long, name: String ->
                findViewById<SpinnerView>(R.id.et_province).setText(name)
                // A new province makes the old city and district invalid, so the text, lists and
                // flags are all reset.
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
            salary = employment.salary
            findViewById<SpinnerView>(R.id.st_salary).setText(FormOptions.income.labelAt(index))
        }
    }

    /** 提交前的校验，通过后执行 [onPassed] */
    private fun checkBeforeSubmit(onPassed: () -> Unit) {
        onPassed()
    }

    /** 提交工作信息 */
    private fun submit() {
    }

    /** 查询工作信息：请求接口、解密响应，成功时回调 [handler]，失败时提示错误 */
    private suspend fun fetchEnvelope(
        args: Map<String, Any?>,
        activity: BaseActivity,
        api: String,
        handler: (EmplyDto) -> Unit
    ) {
        Logger.tag("TEST").debug(EmplyDto::class.java.name)
        // Entries in args override device-info entries with the same key, because the right-hand
        // map wins in Kotlin map addition.
        val args2 = DeviceInfo2.getDeviceInfo() + args
        val (_, response, resultEnv) = activity.withMainContext {

            val r = ApiClient.post(api, args2)
            val raw = ResponseBodyReader.awaitResult(r, CharsetConverter(Charsets.UTF_8))
            ApiClient.logResponse(raw)
            val env: ApiResult<Envelope<EmplyDto>, ApiError> = when (val b = raw.third) {
                is ApiResult.Success -> {
                    // Decryption and JSON parsing failures both become a Failure, so they reach
                    // the same error branch as network failures instead of throwing.
                    try {
                        val encryptedData = b.value
                        Logger.tag("ResponseBody").debug("服务器数据：response_body_len=${encryptedData.length}: $encryptedData")
                        val decryptedData = AesCipher.decrypt(ApiClient.aesKey(), encryptedData, ApiClient.aesIv())
                        Logger.tag("ResponseBody").debug("解密的服务器数据：$decryptedData")
                        ApiResult.success(
                            ApiClient.objectMapper().readValue(decryptedData, object : TypeReference<Envelope<EmplyDto>>() {}),
                        )
                    } catch (e: Exception) {
                        ApiResult.error(ApiError.wrap(e))
                    }
                }

                is ApiResult.Failure -> {
                    ApiResult.error(b.error)
                }
            }

            // Only the body result is swapped for the decoded envelope; the other two parts of raw
            // pass through unchanged to the destructuring above.
            raw.copy(third = env)
        }
        // Runs before either branch, so the dialog closes on success and on failure alike.
        activity.dismissDialog(null)
        Logger.tag("TEST").debug(response.toString())
        when (val env = resultEnv) {
            is ApiResult.Success -> {
                val r = env.value
                // The envelope parsed but the server reported an error, so its message is shown
                // and handler is not called.
                if (r.isOK()) {

                    handler(r.data)

                } else {
                    activity.showToast(ErrorMessage.from(r.message))
                }
            }

            is ApiResult.Failure -> {
                val e = env.error
                Logger.error("query", e)
                // Only an AuthException two causes deep goes to handleHttpError; every other
                // failure just shows its message.
                if (e.cause?.cause is AuthException) {
                    LoanActions.handleHttpError(activity, e)
                } else {
                    ToastHelper.show(e.message)
                }
            }
        }
    }

}
