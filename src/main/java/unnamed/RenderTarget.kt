/*
 * Closed set of render outputs: a SurfaceHolder that can be set after creation, or a fixed
 * SurfaceTexture. Equality and hash codes go only by the wrapped object, so two targets of the
 * same kind wrapping the same holder or texture, or both null, are equal.
 */
package unnamed

import android.graphics.SurfaceTexture
import android.view.SurfaceHolder

sealed class RenderTarget
{

	class SurfaceTarget : RenderTarget()
	{
		/**
		 * Mutable, so changing it also changes equals and hashCode for an instance already stored
		 * in a hashed collection.
		 */
		var surfaceHolder: SurfaceHolder? = null

		override fun toString(): String
		{
			return "Surface(surfaceHolder=$surfaceHolder)"
		}

		override fun equals(other: Any?): Boolean
		{
			if (this === other) return true
			if (other !is SurfaceTarget) return false
			if (surfaceHolder != other.surfaceHolder) return false
			return true
		}

		override fun hashCode(): Int
		{
			return surfaceHolder?.hashCode() ?: 0
		}
	}

	class TextureTarget(val surfaceTexture: SurfaceTexture?) : RenderTarget()
	{
		override fun toString(): String
		{
			return "Texture(surfaceTexture=$surfaceTexture)"
		}

		override fun equals(other: Any?): Boolean
		{
			if (this === other) return true
			if (other !is TextureTarget) return false
			if (surfaceTexture != other.surfaceTexture) return false
			return true
		}

		override fun hashCode(): Int
		{
			return surfaceTexture?.hashCode() ?: 0
		}
	}
}
