/*
 * Adapts TextureView's listener to one callback that receives the SurfaceTexture once it becomes
 * available; size changes and frame updates are ignored, and destruction returns true.
 */
package unnamed

import android.graphics.SurfaceTexture
import android.view.TextureView

internal class SurfaceTextureCallback(private val listener: (SurfaceTexture) -> Unit) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        listener.invoke(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
