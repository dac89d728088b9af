package unnamed

object DispatcherHolder {
    /**
     * Set once at initialization, so every read returns the same DefaultDelayScheduler reference.
     */
    val dispatcher: DelayScheduler = DefaultDelayScheduler
}
