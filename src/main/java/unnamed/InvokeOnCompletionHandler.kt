/*
 * Adapts a (Throwable?) -> Unit callback into a JobNode for a Job2 and passes each completion
 * cause on to it unchanged.
 */
package unnamed

internal class InvokeOnCompletionHandler(
    job: Job2,
    private val handler: (Throwable?) -> Unit
) : JobNode<Job2>(job) {

    override fun invoke(cause: Any?) = handle(cause as Throwable?)
    override fun handle(cause: Throwable?) = handler.invoke(cause)

    override fun toString(): String =
        "InvokeOnCompletion[" + this.className() + '@' + this.hashHex() + ']'
}
