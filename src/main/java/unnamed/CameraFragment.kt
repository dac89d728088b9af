/*
 * Shows the camera's preview on a SurfaceView and saves photos as JPEG files in the app's files
 * directory. CameraPreview holds the Camera and the surface; startCamera and stopCamera open and
 * release it, and takePicture needs it open.
 */
package unnamed

import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.io.File

/** The camera's preview, and taking a JPEG photo into the app's files. */
class CameraFragment : Fragment() {
    private val preview = CameraPreview()

    /**
     * Missing arguments, or a missing FRONT key, mean the back camera.
     */
    private val useFrontCamera: Boolean get() = arguments?.getBoolean("FRONT") == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SurfaceView(inflater.context).also { it.holder.addCallback(preview) }

    fun startCamera() {
        // A second start while the camera is open is ignored, so one Camera is held at a time.
        if (preview.camera != null) return
        preview.open(if (useFrontCamera) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK).startPreview()
    }

    /**
     * After this the camera is null, so startCamera can open it again.
     */
    fun stopCamera() = preview.release()

    /** The photo is written to a new file, which is then handed on. */
    fun takePicture(onSaved: (File) -> Unit) {
        // Each photo gets a new name from the current time in milliseconds, as photo_<millis>.jpg.
        val file = File(requireContext().filesDir, "photo_${System.currentTimeMillis()}.jpg")
        // The !! throws if startCamera has not run or stopCamera has released the camera since.
        preview.camera!!.takePicture(null, null) { data, _ ->
            FileSaver(file, object : FileCallback {
                // The orientation FileSaver reports is dropped; only the file is handed on.
                override fun onFileReady(file: File, orientationDegrees: Int) = onSaved(file)
            })(FileContent(data ?: ByteArray(0), 0))
        }
    }

    companion object {
        /**
         * The choice is kept in arguments, so it survives the fragment being recreated.
         */
        fun newInstance(useFrontCamera: Boolean) = CameraFragment().apply {
            arguments = Bundle().apply { putBoolean("FRONT", useFrontCamera) }
        }
    }
}
