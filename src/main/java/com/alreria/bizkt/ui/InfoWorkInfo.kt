package com.alreria.bizkt.ui

import com.alreria.ed.R
import com.alreria.ed.views.widget.InputLayout
import com.alreria.ed.views.widget.SpinnerView
import kotlinx.coroutines.launch
import unnamed.ApiClient
import unnamed.ApiResult
import unnamed.DeviceInfo2
import unnamed.FormOptions
import unnamed.LoanActions
import unnamed.UiHelper

//添加职业页面
class InfoWorkInfo : BaseActivity() {

    private var loanId: Long = 0
    private lateinit var employment: EmploymentVo

    private var salary: String? = null
    private var profession: String? = null

    private lateinit var photoItem: SurePhotoItem

    class SubmitConfirm(private val info: InfoWorkInfo) : (Unit) -> Unit {
        override fun invoke(unit: Unit) {
            // The form is collected first; submit() runs only from the callback.
            info.collectFormThen {
                info.submit()
            }
        }
    }

    class ProfessionPicker(private val info: InfoWorkInfo) : (Unit) -> Unit {
        override fun invoke(unit: Unit) {
            val tData = FormOptions.occupation.items
            UiHelper.showChoiceDialog(info, tData) { select ->
                info.employment.profession = FormOptions.occupation.valueAt(select)
                // Keep the field in step with employment so submit() sends the stored value, while
                // the spinner below shows the label.
                info.profession = info.employment.profession

                info.findViewById<SpinnerView>(R.id.st_profession)!!.text = FormOptions.occupation.labelAt(select)
            }
        }
    }

    private fun submit() {
        getScope().launch {
            showDialog(null)
            val args = DeviceInfo2.getDeviceInfo()

            args.put("companyName", findViewById<InputLayout>(R.id.et_company_name).text)
            // Salary and profession stay null until chosen, and are sent as they stand.
            args.put("salary", salary)

            args.put("companyPhone", findViewById<InputLayout>(R.id.et_company_phone).text)

            args.put("companyCity", findViewById<SpinnerView>(R.id.et_city).text)
            args.put("companyDistrict", findViewById<SpinnerView>(R.id.et_district).text)
            args.put("companyProvince", findViewById<SpinnerView>(R.id.et_province).text)
            args.put("companyAddress", findViewById<InputLayout>(R.id.et_companyAddress).text)
            args.put("profession", profession)


            val re = withMainContext {
                val loanArgs = args.plus("loanId" to loanId).plus("id" to employment.id)
                val response = ApiClient.post("v2/loan-record/employment", loanArgs)
                ApiClient.readEnvelope<Boolean>(response)
            }

            // Runs after the employment request finishes, whatever its result, and reuses the same
            // args with imageId added.
            val reImg = withMainContext {
                val imageArgs = args.plus("loanId" to loanId).plus("imageId" to photoItem.id)
                val response = ApiClient.post("v2/loan-record/use-customer-file", imageArgs)
                ApiClient.readEnvelope<Boolean>(response)
            }


            // Dismissed before any check so the dialog closes on every path.
            dismissDialog(null)
            // An employment failure is reported first, and the image result is then not shown.
            if (re.third !is ApiResult.Success) {
                showToast(re.third.exceptionOrNull()?.message)
                return@launch
            }

            if (reImg.third !is ApiResult.Success) {
                showToast(reImg.third.exceptionOrNull()?.message)
                return@launch
            }

            val data = re.third.getOrNull()
            val dataImg = reImg.third.getOrNull()
            // Moving on needs both envelopes OK with data true; the employment message takes
            // precedence.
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
