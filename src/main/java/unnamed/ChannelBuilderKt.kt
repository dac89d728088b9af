/*
 * Builds a CompletableDeferredImpl of T, optionally under a parent Job2.
 */
package unnamed

fun <T> createChannel(parent: Job2? = null): CompletableDeferred<T> {
    return CompletableDeferredImpl<T>(parent)
}
