/*
 * Polls the condition, advancing the Robolectric main looper 10 ms at a time and sleeping 10 ms so
 * background threads can post their results; throws IllegalStateException once timeoutMillis has
 * passed.
 */
package com.alreria.bizkt

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, letting background calls end, until the condition holds. */
fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}
