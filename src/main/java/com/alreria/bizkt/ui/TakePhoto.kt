/*
 * Shows a live camera preview in a fragment, captures one photo, lets the user retake or accept
 * it, and returns the saved file path to the caller. The companion start asks for permissions and
 * then launches the activity for a result, passing the PhotoType under CAMERA_TYPE. The
 * isPreviewing flag switches between preview and review of the taken photo, and it is shared with
 * onPause and onResume so they can stop and restart the camera.
 */
package com.alreria.bizkt.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alreria.ed.R

import unnamed.CameraFragment
import unnamed.PhotoType
import unnamed.PermissionRequester
import unnamed.addFragment
import unnamed.ifElse
import unnamed.log
import unnamed.logException
import unnamed.putEnumExtra
import unnamed.setOnClick

class TakePhoto : BaseActivity() {

    private lateinit var cameraFragment: CameraFragment

    /**
     * Blocks a second capture while one is running; it is cleared in the capture callback, when
     * takePicture throws, and in onResume.
     */
    private var isTakingPhoto: Boolean = false

    /**
     * True in preview mode and false while reviewing a captured photo, so onResume restarts the
     * camera only if the user was previewing.
     */
    private var isPreviewing: Boolean = false
    /**
     * Null until a capture completes; this is the value handed back on OK.
     */
    private var imagePath: String? = null
    private lateinit var cameraType: PhotoType

    /**
     * Preview shows the capture and close buttons, hides the reset row and starts the camera;
     * review does the reverse and stops it. Exceptions are logged only, so the flag and visibility
     * stay changed even if the camera call fails.
     */
    private fun updateCameraState(isPreview: Boolean) {
        try {
            isPreviewing = isPreview
            findViewById<LinearLayout>(R.id.ll_camera_reset).visibility = if (isPreview) View.INVISIBLE else View.VISIBLE
            findViewById<ImageView>(R.id.iv_camera_button).visibility = if (isPreview) View.VISIBLE else View.INVISIBLE
            findViewById<ImageView>(R.id.iv_camera_close).visibility  = if (isPreview) View.VISIBLE else View.INVISIBLE
            isPreview.ifElse({ cameraFragment.startCamera() },
                    { cameraFragment.stopCamera() })
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.idcastunai.yudcas.R.layout.a_)
        // Throws if the extra is missing or matches no PhotoType name, so launch through start.
        cameraType = PhotoType.valueOf(intent.getStringExtra("CAMERA_TYPE")!!)
        updateCameraState(true)
        findViewById<ImageView>(R.id.iv_camera_close).setOnClick {
            finish()
        }
        findViewById<ImageView>(R.id.iv_camera_reset).setOnClick {
            updateCameraState(true)
        }
        findViewById<ImageView>(R.id.iv_camera_ok).setOnClick {
            log("jsmith imageFilePath: ${imagePath}")
            // The launching intent itself, still holding CAMERA_TYPE, is reused as the result
            // data.
            setResult(Activity.RESULT_OK, intent?.apply {
                putExtra("RESULT_IMAGE_FILEPATH", imagePath)
            })
            finish()
        }
        cameraFragment = CameraFragment.newInstance(cameraType.useFrontCamera())
        supportFragmentManager.addFragment(com.idcastunai.yudcas.R.id.frame_camera, cameraFragment)
        val takePhotoButton = findViewById<ImageView>(R.id.iv_camera_button)
        takePhotoButton.setOnClick {
            if (isTakingPhoto) {
                return@setOnClick
            }
            try {
                isTakingPhoto = true
                cameraFragment.takePicture {
                    isTakingPhoto = false
                    try {
                        imagePath = it.absolutePath
                        // The callback's thread is not assumed, so the view switch is posted to
                        // the UI thread.
                        runOnUiThread {
                            updateCameraState(false)
                        }
                    } catch (e: Exception) {
                        e.logException()
                    }
                }
            } catch (e: Exception) {
                // Clearing the flag here keeps the button usable after a failed capture request.
                isTakingPhoto = false
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // In review mode the camera was already stopped.
        if (isPreviewing) {
            cameraFragment.stopCamera()
        }
    }

    override fun onResume() {
        super.onResume()
        isTakingPhoto = false
        if (isPreviewing) {
            updateCameraState(true)
        }
    }

    companion object {
        fun start(activity: Activity?, type: PhotoType, requestCode: Int) {
            // Does nothing for a null activity; only onGranted is handled, and it launches with
            // requestCode for the caller's onActivityResult.
            PermissionRequester.requestPermissions(activity ?: return,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE), 0,
                    object: PermissionRequester.PermissionCallback {
                override fun onGranted() {
                    activity?.let {
                        val intent = Intent(activity, TakePhoto::class.java).apply {
                            putEnumExtra("CAMERA_TYPE", type)
                        }
                        it.startActivityForResult(intent, requestCode)
                    }
                }
            })
        }
    }
}
