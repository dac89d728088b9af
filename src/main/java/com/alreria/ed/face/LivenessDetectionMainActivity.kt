/*
 * Runs one liveness session as a screen. Subclasses call initializeLiveness, which builds the
 * controller with this activity as its callback. The controller's onInitializeSucc advances it and
 * reaches the onCameraReady hook. startDetection then opens the front camera and hands each
 * preview frame to the controller. Updates drive the hint overlay and the open onDetectionResult
 * hook. Success or an event releases the camera before the onSuccess or onError hook runs. The
 * shared state is controller, which is null before initializeLiveness and after onDestroy, and
 * preview, which owns the camera.
 */
package com.alreria.ed.face

import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import androidx.appcompat.app.AppCompatActivity
import com.idcastunai.yudcas.R
import com.oliveapp.camerasdk.CameraManager
import unnamed.CameraPreview
import unnamed.DetectionCallback
import unnamed.DetectionController
import unnamed.DetectionHintOverlay
import unnamed.DetectionResult
import unnamed.FrameInfo
import unnamed.InitConfig
import unnamed.LivenessConfig
import unnamed.PrestartError
import unnamed.PrestartResult

/**
 * The liveness screen: the front camera's frames go to the DetectionController, which runs the
 * check before liveness and then the liveness actions, while the hint overlay shows what to do.
 * Subclasses hear how it goes through the open callbacks.
 */
open class LivenessDetectionMainActivity : AppCompatActivity(), DetectionCallback {
    /**
     * Every use goes through ?. so frames or callbacks that arrive while this is null are simply
     * dropped.
     */
    private var controller: DetectionController? = null
    /** The front camera, whose frames the detection reads. */
    val preview = CameraPreview()
    /**
     * Set in onCreate, so the callbacks that touch it (onInitializeSucc, onDetectionUpdate) need
     * onCreate to have run first.
     */
    private lateinit var overlay: DetectionHintOverlay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.liveness)
        // The preview listens to this surface holder's lifecycle events.
        findViewById<SurfaceView>(R.id.oliveapp_face_cameraPreviewView).holder.addCallback(preview)
        overlay = DetectionHintOverlay(this)
    }

    /** Prepares the detectors; onCameraReady follows once they are. */
    fun initializeLiveness() {
        // A new FrameInfo replaces the shared current one before the controller exists, so a new
        // session starts from a new object rather than the previous one's.
        FrameInfo.current = FrameInfo()
        // A handler on the main looper runs whatever the controller posts through it on the UI
        // thread, where the overlay may be touched.
        controller = DetectionController(this, InitConfig(), LivenessConfig().apply { loadPreset(0) }, this, Handler(Looper.getMainLooper()))
    }

    /** Starts the camera, whose frames the detection then reads. */
    fun startDetection() {
        // open returns the Camera; one CameraProxy wrapping it is made here and reused for every
        // frame.
        preview.open(Camera.CameraInfo.CAMERA_FACING_FRONT).apply {
            val proxy = CameraManager.CameraProxy(this)
            // Frames that arrive before initializeLiveness or after onDestroy hit a null
            // controller and are ignored.
            setPreviewCallback { data, _ -> controller?.onPreviewFrame(data, proxy, 0) }
            startPreview()
        }
    }

    /**
     * Hook for subclasses; this default does nothing.
     */
    open fun onCameraReady() {}

    /**
     * Reached only from onInitializeFail.
     */
    open fun onFailure(error: Throwable) {}

    /**
     * Reached from onDetectionUpdate after the overlay has changed its hint.
     */
    open fun onDetectionResult(actionType: Int, actionState: Int, sessionState: Int, remainingMs: Int, face: PrestartResult, passed: ArrayList<Int>) {}

    /**
     * Reached from onDetectionEvent once the camera is already released.
     */
    open fun onError(code: Int, frames: PrestartError) {}

    /**
     * Reached from onLivenessSuccess after the state advance and camera release.
     */
    open fun onSuccess(frames: PrestartError?, face: PrestartResult?) {}

    override fun onInitializeSucc() {
        // The controller advances first, so its state has already moved on when the subclass acts
        // in onCameraReady.
        controller?.advanceState()
        overlay.playBorderPulse()
        onCameraReady()
    }

    override fun onInitializeFail(error: Throwable) = onFailure(error)

    override fun onPrestartSuccess(frames: PrestartError, face: PrestartResult) {
        // The check before liveness passed: the controller moves on to the liveness actions.
        controller?.onCameraReady()
    }

    override fun onDetectionResult(result: DetectionResult, action: Int, face: PrestartResult, passed: ArrayList<Int>) {}

    override fun onDetectionFrame(left: Int, top: Int, right: Int, bottom: Int, face: PrestartResult) {}

    override fun onDetectionUpdate(action: Int, actionState: Int, sessionState: Int, remainingMs: Int, face: PrestartResult, passed: ArrayList<Int>) {
        // The hint comes from the current action and the face's edges.
        overlay.showForState(action, face.edges)
        onDetectionResult(action, actionState, sessionState, remainingMs, face, passed)
    }

    override fun onLivenessSuccess(frames: PrestartError, face: PrestartResult) {
        controller?.advanceState()
        stopCamera()
        onSuccess(frames, face)
    }

    /**
     * Every event code ends the session in the same way.
     */
    override fun onDetectionEvent(code: Int, frames: PrestartError) {
        stopCamera()
        onError(code, frames)
    }

    /**
     * Runs on success, on an event and again in onDestroy, so a session can release more than
     * once.
     */
    private fun stopCamera() = preview.release()

    override fun onDestroy() {
        // The camera stops before the controller is destroyed, so no new frame is fed to a
        // destroyed controller.
        stopCamera()
        controller?.destroy()
        controller = null
        super.onDestroy()
    }
}
