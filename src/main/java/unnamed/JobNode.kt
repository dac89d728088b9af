/*
 * A handler node bound to a job that is always active, belongs to no list, and removes itself from
 * its JobSupport on dispose.
 */
package unnamed

abstract class JobNode<out J : Job>(@JvmField val job: J) : CancelHandler(), Disposable2, ActiveStateOwner
{
	override val isActive: Boolean get() = true

	override val registry: NodeList? get() = null

	override fun dispose() = (job as JobSupport).removeNode(this)
}
