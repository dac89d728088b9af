/*
 * Wraps a SurfaceTexture in a RenderTarget.TextureTarget.
 */
package unnamed

import android.graphics.SurfaceTexture

object SurfaceTextureHelper {
    @JvmStatic
    fun create(surfaceTexture: SurfaceTexture): RenderTarget.TextureTarget = RenderTarget.TextureTarget(surfaceTexture)
}
