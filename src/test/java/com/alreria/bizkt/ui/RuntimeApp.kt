/*
 * Reads string resources by id from Robolectric's test application.
 */
package com.alreria.bizkt.ui

import org.robolectric.RuntimeEnvironment

object RuntimeApp {
    fun string(id: Int): String = RuntimeEnvironment.getApplication().getString(id)
}
