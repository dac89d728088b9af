/*
 * Task subclass that is also a Throwable-consuming function, with an abstract cancel hook.
 */
package unnamed

abstract class CancelHandler : Task(), (Throwable) -> Unit {
    abstract fun onCancel(cause: Throwable)
}
