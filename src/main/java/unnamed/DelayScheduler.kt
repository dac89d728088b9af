package unnamed

/**
 * Being a fun interface, any lambda taking the delay and the continuation can act as a scheduler.
 */
public fun interface DelayScheduler {

    /**
     * Schedules the given [continuation] to resume after the specified [timeMillis].
     *
     * @param timeMillis The time in milliseconds after which the [continuation] should be resumed.
     * @param continuation The continuation that needs to be resumed.
     */
     fun scheduleResumeAfterDelay(timeMillis: Long, continuation: ResumableContinuation<in kotlin.Unit>)

}
