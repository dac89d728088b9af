/*
 * Keeps one Camera and the current preview surface and joins them whichever comes first: open sets
 * the display if the surface exists, and surfaceCreated sets it if the camera does.
 */
package unnamed

import android.hardware.Camera
import android.view.SurfaceHolder

/** A camera whose preview shows on a SurfaceView's surface, now or once the surface is there. */
class CameraPreview : SurfaceHolder.Callback {
    var camera: Camera? = null
        private set
    private var surface: SurfaceHolder? = null

    /** Opens the first camera facing that way (else camera 0) on the surface; the caller starts its preview. */
    fun open(facing: Int): Camera {
        // Each camera's facing is looked up in order; with none facing that way, camera 0 is used,
        // so a device with only a back camera gives it even for the front.
        val id = (0 until Camera.getNumberOfCameras()).firstOrNull { index ->
            Camera.CameraInfo().also { Camera.getCameraInfo(index, it) }.facing == facing
        } ?: 0
        return Camera.open(id).also { opened ->
            surface?.let { opened.setPreviewDisplay(it) }
            camera = opened
        }
    }

    fun release() {
        camera?.apply {
            // The preview callback is cleared and the preview stopped before the camera is
            // released.
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surface = holder
        camera?.setPreviewDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    /**
     * Only the reference is dropped, so a later open does not set a destroyed surface as its
     * display.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surface = null
    }
}
