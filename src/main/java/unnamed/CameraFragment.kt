package unnamed

import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.io.File

/** The camera's preview, and taking a JPEG photo into the app's files. */
class CameraFragment : Fragment(), SurfaceHolder.Callback {
    private var camera: Camera? = null
    private var surface: SurfaceHolder? = null

    private val useFrontCamera: Boolean get() = arguments?.getBoolean("FRONT") == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SurfaceView(inflater.context).also { it.holder.addCallback(this) }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surface = holder
        camera?.setPreviewDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surface = null
    }

    fun startCamera() {
        if (camera != null) return
        val facing = if (useFrontCamera) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
        val id = (0 until Camera.getNumberOfCameras()).firstOrNull { index ->
            Camera.CameraInfo().also { Camera.getCameraInfo(index, it) }.facing == facing
        } ?: 0
        camera = Camera.open(id).apply {
            surface?.let { setPreviewDisplay(it) }
            startPreview()
        }
    }

    fun stopCamera() {
        camera?.apply {
            stopPreview()
            release()
        }
        camera = null
    }

    /** The photo is written to a new file, which is then handed on. */
    fun takePicture(onSaved: (File) -> Unit) {
        val file = File(requireContext().filesDir, "photo_${System.currentTimeMillis()}.jpg")
        camera!!.takePicture(null, null) { data, _ ->
            FileSaver(file, object : FileCallback {
                override fun onFileReady(file: File, orientationDegrees: Int) = onSaved(file)
            })(FileContent(data ?: ByteArray(0), 0))
        }
    }

    companion object {
        fun newInstance(useFrontCamera: Boolean) = CameraFragment().apply {
            arguments = Bundle().apply { putBoolean("FRONT", useFrontCamera) }
        }
    }
}
