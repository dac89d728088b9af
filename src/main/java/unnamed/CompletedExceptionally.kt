/*
 * Holds a failure cause and a 0/1 handled flag; tryMarkHandled flips it atomically through the
 * field updater, so at most one caller gets true.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class CompletedExceptionally(
	@JvmField val cause: Throwable,
	handled: Boolean = false
)
{


	@JvmField
	@Volatile
	var _handled = if (handled) 1 else 0

	fun tryMarkHandled(): Boolean = handledUpdater.compareAndSet(this, 0, 1)

	val isHandled: Boolean get() = _handled != 0

	override fun toString(): String = "${DebugNames.simpleName(this)}[$cause]"

	companion object
	{
		@JvmField
		val handledUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally::class.java, "_handled")
	}
}
