/*
 * Screen where the user supplies three identity photos (two document sides and a face shot), shows
 * any already on the server, and can submit them against a loan. onCreate reads the launch extras,
 * wires each photo panel to TakePhoto with its own request code and loads the existing file list
 * into the panels and the three FileItem fields. onActivityResult takes the captured image path
 * for a request code, uploads it by the record or loan route depending on userInfoOnly, and then
 * shows the local image. The continue button sends the three stored FileItems to the server and
 * closes the screen only if every reply is OK.
 */
package com.alreria.bizkt.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.alreria.bizkt.App
import com.alreria.bizkt.proguard.Envelope
import com.alreria.ed.R
import com.alreria.ed.transobjs.FileItem
import com.alreria.ed.views.widget.PhotoPanel
import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.CharsetConverter
import unnamed.DeviceParams
import unnamed.HttpResponse
import unnamed.ImageLoader
import unnamed.LoanActions
import unnamed.Logger
import unnamed.PhotoType
import unnamed.RequestInfo
import unnamed.ResponseBodyReader
import unnamed.UiHelper

class UserPhoto : BaseActivity() {
    /**
     * Stays -1 unless the LOAN_ID extra is set, and is sent as "loanId" with each submission.
     */
    private var loanId: Long = -1
    /**
     * Chooses both the upload route in uploadPhotoFile and which of the two bottom buttons is
     * visible.
     */
    private var userInfoOnly = true
    /**
     * These three are replaced only by handleFiles; if the server list lacks a type, the empty
     * FileItem() is still submitted.
     */
    private var employmentFile = FileItem()
    private var ktpBackFile = FileItem()
    private var faceFile = FileItem()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A missing result intent or a missing path extra means there is nothing to upload.
        if (data == null) return
        val imagePath = data.getStringExtra("RESULT_IMAGE_FILEPATH") ?: return

        // The codes match those given to TakePhoto in onCreate, so each result goes back to the
        // panel that was tapped.
        when (requestCode) {
            1006 -> {
                // The start callback is empty; the finish callback draws the returned local path
                // into the panel, with the drawable as placeholder.
                uploadPhotoFile("KTP_PHOTO", imagePath, { }, { localPath ->
                    ImageLoader.load(App.instance(), localPath, com.idcastunai.yudcas.R.drawable.i7, findViewById<PhotoPanel>(R
                            .id.pb_id_photo).imageView)
                })
            }
            1007 -> {
                uploadPhotoFile("KTP_PHOTO_2", imagePath, { }, { localPath ->
                    ImageLoader.load(App.instance(), localPath, com.idcastunai.yudcas.R.drawable.i7, findViewById<PhotoPanel>(R
                            .id.pb_id_photo_back).imageView)
                })
            }
            1009 -> {
                uploadPhotoFile("FACEID_BEST", imagePath, { }, { localPath ->
                    ImageLoader.load(App.instance(), localPath, com.idcastunai.yudcas.R.drawable
                            .i7, findViewById<PhotoPanel>(R.id
                            .pb_face_photo).imageView)
                })
            }
        }
    }

    private fun uploadPhotoFile(fileType: String, filePath: String, onUploadStarted: () -> Unit, onUpload: (localPath: String?) -> Unit) {
        // An empty path skips both the upload and both callbacks.
        if (filePath.isNotEmpty()) {
            if (userInfoOnly) {
                LoanActions.loadRecordFile(activity, filePath, fileType) {
                    onUpload(it)
                }
            } else {
                LoanActions.loadLoanFile(activity, filePath, fileType, loanId) {
                    onUpload(it)
                }

                // It is only called on the loan route, right after loadLoanFile is invoked, not
                // when its callback fires.
                onUploadStarted()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.idcastunai.yudcas.R.layout.av)
        // Both defaults (true, -1) apply when the activity is started without Launcher.start.
        userInfoOnly = intent.getBooleanExtra("IS_USER_INFO_ONLY", true)
        loanId = intent.getLongExtra("LOAN_ID", -1)

        UiHelper.setBackButtonListener(this)

        findViewById<TextView>(com.idcastunai.yudcas.R.id.tv_actionbar_title)?.setText(com.idcastunai.yudcas.R.string.u5)

        //提交按钮
        val tvSubmit = findViewById<TextView>(R.id.tv_submit)
        // Exactly one of submit and continue is visible, since they use opposite conditions.
        tvSubmit.visibility = if (userInfoOnly) View.VISIBLE else View.GONE

        //继续申请
        val tvApply = findViewById<TextView>(R.id.tv_continue_to_apply)
        tvApply.visibility = if (!userInfoOnly) View.VISIBLE else View.GONE

        // Each photo type maps to its panel and the request code that onActivityResult switches
        // on.
        val items = mapOf(
                PhotoType.KTP_FRONT to Pair(findViewById<PhotoPanel>(R.id.pb_id_photo), 1006),
                PhotoType.KTP_BACK to Pair(findViewById<PhotoPanel>(R.id.pb_id_photo_back), 1007),
                PhotoType.FACE_AND_ID to Pair(findViewById<PhotoPanel>(R.id.pb_face_photo), 1009))

        items.forEach { entry ->
            UiHelper.setOnClick(entry.value.first) {
                TakePhoto.start(activity, entry.key, entry.value.second)
            }
        }

        // Submit only closes the screen; uploads already happened as each photo was taken.
        findViewById<TextView>(R.id.tv_submit).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_continue_to_apply).setOnClickListener {
            checkUploadsAndFinish()
        }

        // Existing server files fill the panels and fields once the list arrives.
        LoanActions.loadFileList(this) { files ->
            handleFiles(files)
        }
    }

    private fun handleFiles(files: List<FileItem>?) {
        // With no files, panels keep their placeholders and the fields stay empty.
        if (files == null || files.isEmpty()) return

        // Keys are the same type strings used when uploading, so server files and new uploads
        // share panels.
        val panels = mapOf(
                "KTP_PHOTO" to findViewById<PhotoPanel>(R.id.pb_id_photo),
                "KTP_PHOTO_2" to findViewById<PhotoPanel>(R.id.pb_id_photo_back),
                "FACEID_BEST" to findViewById<PhotoPanel>(R.id.pb_face_photo)
        )

        files.forEach { file ->
            val holder = panels[file.fileType]
            // Types with no panel are not shown but can still be stored by the when below.
            if (holder != null) {
                ImageLoader.load(activity, file.path, com.idcastunai.yudcas.R.drawable.i7, holder.imageView)
            }

            // If a type appears more than once, the last file in the list wins.
            when (file.fileType) {
                "EMPLOYMENT_PHOTO" -> employmentFile = file
                "KTP_PHOTO_2" -> ktpBackFile = file
                "FACEID_BEST" -> faceFile = file
            }
        }
    }

    // Sends the file to the server; the response body is decrypted before it is parsed
    suspend fun submitCustomerFile(params: Map<String, Any>, fileItem: FileItem): Triple<HttpResponse, RequestInfo, ApiResult<Envelope<Boolean>, ApiError>> {
        // The image id is added to the shared params; a key already named "imageId" would be
        // replaced.
        val requestParams = params + ("imageId" to fileItem.id)
        val request = ApiClient.post("v2/loan-record/use-customer-file", requestParams)
        val triple = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
        ApiClient.logResponse(triple)
        val (first, second, third) = triple
        // A successful body is AES-decrypted with the client key and IV, then parsed; any decrypt
        // or parse exception becomes an error result, and a transport failure is passed through
        // unchanged.
        val result: ApiResult<Envelope<Boolean>, ApiError> = when (third) {
            is ApiResult.Success -> {
                val body = third.value
                try {
                    Logger.tag("ResponseBody").debug("服务器数据：response_body_len=${body.length}")
                    val decrypted = AesCipher.decrypt(ApiClient.aesKey(), body, ApiClient.aesIv())
                    Logger.tag("ResponseBody").debug("解密的服务器数据：${decrypted.length}")
                    ApiResult.success(ApiClient.objectMapper().readValue(decrypted, object : TypeReference<Envelope<Boolean>>() {}))
                } catch (e: Exception) {
                    ApiResult.error(ApiError.wrap(e))
                }
            }
            is ApiResult.Failure -> ApiResult.error(third.error)
        }
        // The response and request info are returned unchanged next to the new result.
        return Triple(first, second, result)
    }

    private fun checkUploadsAndFinish() {
        launchInScope {
            // The three calls run one after another, each suspending until its reply, with the
            // same device-info-plus-loanId params.
            val uploadResults = withMainContext {
                val params = DeviceParams.getDeviceInfo() + ("loanId" to loanId)
                listOf(
                        submitCustomerFile(params, employmentFile),
                        submitCustomerFile(params, ktpBackFile),
                        submitCustomerFile(params, faceFile)
                )
            }

            dismissDialog(null)

            // A failure or an envelope that is not OK makes the whole check false, so the screen
            // stays open and no message is shown here.
            val isSuccess = uploadResults.map {
                when (val outcome = it.third) {
                    is ApiResult.Success -> {
                        val envelope = outcome.value
                        envelope.isOK()
                    }
                    is ApiResult.Failure -> {
                        false
                    }
                }
            }.all { it }

            if (isSuccess) {
                finish()
            }
        }
    }

    companion object Launcher {
        fun start(context: Context?, userInfoOnly: Boolean, loanId: Long) {
            // A null context is ignored and nothing starts.
            if (context == null) return

            val intent = Intent(context, UserPhoto::class.java)
            intent.putExtra("IS_USER_INFO_ONLY", userInfoOnly)
            intent.putExtra("LOAN_ID", loanId)
            context.startActivity(intent)
        }
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    /**
     * Paired with the false above, so the status bar uses light grey.
     */
    override fun getStatusBarColor(): Int = Color.LTGRAY
}
