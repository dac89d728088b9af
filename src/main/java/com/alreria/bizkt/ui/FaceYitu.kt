/*
 * Runs a face liveness check as an activity and returns its outcome to the caller. A caller
 * invokes startLiveness, which requests camera and storage permissions and starts the activity for
 * a result once they are granted. onCreate shows a prompt dialog, and confirming it calls
 * initializeLiveness; onCameraReady then starts detection. On success, the Base64-encoded frame
 * data goes into the shared static livenessResult and the activity returns RESULT_OK. Errors,
 * failures, a timeout or missing frames return RESULT_CANCELED with a message.
 */
package com.alreria.bizkt.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import com.idcastunai.yudcas.R
import com.alreria.ed.face.LivenessDetectionMainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CoroutineScopes
import unnamed.AppLog
import unnamed.PermissionRequester
import unnamed.PrestartError
import unnamed.PrestartResult
import unnamed.PromptDialog
import unnamed.LayoutPromptDialog
import unnamed.report

class FaceYitu : LivenessDetectionMainActivity() {

    companion object {

        /**
         * Static and shared by every instance; the success path writes here rather than into the
         * result Intent, so the caller reads it after receiving RESULT_OK.
         */
        @JvmField
        var livenessResult: String? = null

        @JvmStatic
        fun startLiveness(activity: Activity, requestCode: Int) {
            PermissionRequester.requestPermissions(
                activity,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                0,
                object : PermissionRequester.PermissionCallback {
                    // The activity is launched only from this callback, so it starts only after
                    // the permissions are granted.
                    override fun onGranted() {
                        activity.startActivityForResult(
                            Intent(activity, FaceYitu::class.java),
                            requestCode
                        )
                    }
                }
            )
        }
    }

    private val scope = CoroutineScopes.createScope()

    override fun onFailure(error: Throwable) {
        super.onFailure(error)
        error.printStackTrace()
        AppLog.error("Fail to start liveness")
        // Ends the activity through the same cancelled-result path used for detection errors, with
        // its own message string.
        finishWithFailure(
            getString(R.string.he)
        )
    }

    override fun onDetectionResult(
        actionType: Int,
        actionState: Int,
        sessionState: Int,
        remainingMs: Int,
        face: PrestartResult,
        passed: ArrayList<Int>
    ) {
        super.onDetectionResult(actionType, actionState, sessionState, remainingMs, face, passed)
        // Integer division: any remainingMs below 1000, including zero or negative, fails, e.g. 999 / 1000
        // = 0 fails and 1000 / 1000 = 1 passes.
        if (remainingMs / 1000 <= 0) {
            // setResult and finish are posted with runOnUiThread, so they run on the main thread
            // whatever thread delivers the callback.
            runOnUiThread {
                finishWithFailure(
                    getString(R.string.hc)
                )
            }
        }
    }

    /**
     * The caller gets RESULT_CANCELED and can read the message from the LIVENESS_FAIL_TAG extra.
     */
    fun finishWithFailure(message: String) {
        val intent = Intent()
        intent.putExtra("LIVENESS_FAIL_TAG", message)
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    override fun onError(code: Int, frames: PrestartError) {
        super.onError(code, frames)
        runOnUiThread {
            finishWithFailure(
                getString(R.string.hc)
            )
        }
    }

    override fun onCameraReady() {
        super.onCameraReady()
        // Detection starts only once the camera reports ready.
        startDetection()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val promptDialog = LayoutPromptDialog(this, R.layout.bw)
        promptDialog.setListener(object : PromptDialog.Listener {
            // Cancelling only reports an event; liveness is never initialized and the activity
            // stays open.
            override fun onCancel(dialog: PromptDialog?) {
                report("Yitu_promptDialog_cancel")
            }

            override fun onConfirm(dialog: PromptDialog?) {
                // Any exception thrown while initializing ends the activity as a failure instead
                // of propagating.
                try {
                    initializeLiveness()
                } catch (e: java.lang.Exception) {
                    finishWithFailure(
                        getString(R.string.he)
                    )
                }
            }
        })
        promptDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the scope that hosts the encoding coroutine launched in onSuccess.
        CoroutineScopes.cancelScope(scope)
    }

    fun encodeFrames(frames: PrestartError?): String? {
        // Null frames or null frameData both yield null, which onSuccess turns into a
        // failure.
        return if (frames?.frameData == null) {
            null
        } else {
            Base64.encodeToString(frames.frameData, Base64.NO_WRAP)
        }
    }

    override fun onSuccess(
        livenessDetectionFrames: PrestartError?,
        result: PrestartResult?
    ) {
        super.onSuccess(livenessDetectionFrames, result)
        scope.launch {
            // Base64 encoding runs on Dispatchers.Default, keeping it off the thread that
            // delivered the callback.
            val frames = withContext(Dispatchers.Default) {
                encodeFrames(livenessDetectionFrames)
            }
            if (frames != null) {
                livenessResult = frames
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                finishWithFailure(
                    getString(R.string.hc)
                )
            }
        }
    }
}
