/*
 * Implements Logger3 with a log method that ignores every message.
 */
package unnamed

class NoOpLogger : Logger3 {
    override fun log(message: String) {}
}
