package com.alreria.bizkt.ui

import android.widget.Toast
import com.alreria.bizkt.proguard.RegionFromServerDato
import com.alreria.ed.R
import com.alreria.ed.transobjs.FileItem
import com.alreria.ed.views.widget.InputLayout
import com.alreria.ed.views.widget.SpinnerView
import kotlin.jvm.internal.Lambda
import unnamed.ApiResult
import unnamed.FormOptions
import unnamed.LoanActions
import unnamed.UiHelper
import unnamed.showIdentityDialog

internal class InfoUserBase : BaseActivity() {
    private var isReady = false
    private var isSubmitting = false
    private var districts: List<RegionFromServerDato>? = null
    private var cities: List<RegionFromServerDato>? = null
    private val personInfo = PersonInfo()
    private val idPhotoFile: FileItem? = null
    private val idPhotoBackFile: FileItem? = null
    private val householdRegisterFile: FileItem? = null

    /**
     * Each picker writes the option's value into personInfo and its label into the spinner, both
     * read at the same index, so the stored value and the shown text stay paired.
     */
    private class GenderPickerClick(private val base: InfoUserBase) : Lambda<Unit>(1), Function1<Unit, Unit> {
        override fun invoke(p1: Unit) {
            UiHelper.showChoiceDialog(
                base,
                FormOptions.gender.items,
                { idx ->
                    base.personInfo.gender = FormOptions.gender.valueAt(idx)
                    base.findViewById<SpinnerView>(R.id.uid_gender).setText(
                        FormOptions.gender.labelAt(idx)
                    )
                }
            )
        }
    }

    private class MaritalStatusPickerClick(private val base: InfoUserBase) : Lambda<Unit>(1), Function1<Unit, Unit> {
        override fun invoke(p1: Unit) {
            UiHelper.showChoiceDialog(
                base,
                FormOptions.maritalStatus.items,
                { idx ->
                    base.personInfo.maritalStatus = FormOptions.maritalStatus.valueAt(idx)
                    base.findViewById<SpinnerView>(R.id.et_marital_status).setText(
                        FormOptions.maritalStatus.labelAt(idx)
                    )
                }
            )
        }
    }

    private class EducationPickerClick(private val base: InfoUserBase) : Lambda<Unit>(1), Function1<Unit, Unit> {
        override fun invoke(p1: Unit) {
            UiHelper.showChoiceDialog(
                base,
                FormOptions.education.items,
                { idx ->
                    base.personInfo.lastEducation = FormOptions.education.valueAt(idx)
                    base.findViewById<SpinnerView>(R.id.et_last_education).setText(
                        FormOptions.education.labelAt(idx)
                    )
                }
            )
        }
    }

    private class ResidenceDurationPickerClick(private val base: InfoUserBase) : Lambda<Unit>(1), Function1<Unit, Unit> {
        override fun invoke(p1: Unit) {
            UiHelper.showChoiceDialog(
                base,
                FormOptions.paymentPeriod.items,
                { idx ->
                    base.personInfo.residenceDuration = FormOptions.paymentPeriod.valueAt(idx)
                    base.findViewById<SpinnerView>(R.id.et_residence_duration).setText(
                        FormOptions.paymentPeriod.labelAt(idx)
                    )
                }
            )
        }
    }

    private class DistrictPickerClick(private val base: InfoUserBase) : Lambda<Unit>(1), Function1<Unit, Unit> {
        override fun invoke(p1: Unit) {
            if (base.isReady) {
                Toast.makeText(base, com.idcastunai.yudcas.R.string.f7, Toast.LENGTH_LONG).show()
                return
            }
            val cities = base.cities
            // The district list exists only after a city has been picked and its regions loaded.
            // Until then this shows a message instead of an empty dialog.
            if (cities == null) {
                Toast.makeText(base, com.idcastunai.yudcas.R.string.lh, Toast.LENGTH_LONG).show()
                return
            }
            UiHelper.showRegionDialog(base, cities) { id, name ->
                base.findViewById<SpinnerView>(R.id.et_district).setText(name)
            }
        }
    }

    private class CityPickerClick(private val base: InfoUserBase) : Lambda<Unit>(1), Function1<Unit, Unit> {
        override fun invoke(p1: Unit) {
            if (base.isSubmitting) {
                Toast.makeText(base, com.idcastunai.yudcas.R.string.f7, Toast.LENGTH_LONG).show()
                return
            }
            val districts = base.districts
            if (districts == null) {
                Toast.makeText(base, com.idcastunai.yudcas.R.string.lk, Toast.LENGTH_LONG).show()
                return
            }
            UiHelper.showRegionDialog(base, districts) { id, name ->
                base.findViewById<SpinnerView>(R.id.et_city).setText(name)
                base.findViewById<SpinnerView>(R.id.et_district).setText("")
                // Clearing the district text and the cities list before the reload means a
                // district from the old city can't be picked while the new list is loading.
                base.cities = null
                base.isReady = false
                base.showDialog(null)
                // Regions are fetched for the chosen city id. On a null result, cities stays null,
                // so the district picker keeps showing its message.
                LoanActions.loadRegions(base, "district", id) { regions ->
                    if (regions != null) base.cities = regions.toList()
                }
            }
        }
    }

    private class KtpSubmitClick(private val base: InfoUserBase) : Lambda<Unit>(1), Function1<Unit, Unit> {
        override fun invoke(p1: Unit) {
            // The name and number for the identity dialog are read from the inputs when it opens,
            // not from personInfo. Customer files are reloaded through the dialog's callback.
            base.collectAndValidateOf {
                showIdentityDialog(
                    base.activity,
                    base.findViewById<InputLayout>(R.id.et_ktp_name).text,
                    base.findViewById<InputLayout>(R.id.et_ktp_no).text
                ) { base.reloadCustomerFiles() }
            }
        }
    }

    // Uploads the three identity files and reports whether every response envelope is OK.
    private suspend fun validateUploads(
        body: MutableMap<*, *>
    ): Boolean {
        // listOf runs all three uploads before any result is checked, so one failure doesn't skip
        // the rest. A Fail result, or an Ok whose envelope isn't OK, makes the whole check false.
        return listOf(
            useCustomerFile(body, idPhotoFile),
            useCustomerFile(body, idPhotoBackFile),
            useCustomerFile(body, householdRegisterFile)
        ).map { (_, _, result) ->
            when (result) {
                is ApiResult.Success -> result.value.isOK()
                is ApiResult.Failure -> false
            }
        }.all { it }
    }
}
