/*
 * Robolectric tests for the web page screen, which is opened with title and URL extras. They check
 * that it loads the URL with device headers, sends the back key to WebView history, and hands Play
 * store links to an outside viewer.
 */
package com.alreria.bizkt.ui

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import com.alreria.bizkt.StandIn
import com.alreria.ed.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.shouldOverrideUrl

@RunWith(RobolectricTestRunner::class)
class CommWebActTest {
    @get:Rule
    val standIn = StandIn()

    /**
     * setup() runs create, start and resume, so the WebView has already been asked to load the URL
     * when the activity is returned.
     */
    private fun open(url: String): CommWebAct = Robolectric.buildActivity(
        CommWebAct::class.java,
        Intent(RuntimeEnvironment.getApplication(), CommWebAct::class.java).putExtra("TAG_TITLE", "Page").putExtra("TAG_URL", url)
    ).setup().get()

    @Test
    fun thePageLoadsWithTheDeviceHeaders() {
        standIn.loggedIn()
        val web = open("https://page.example/terms")
        val shadow = shadowOf(web.findViewById<WebView>(R.id.m_web_view))
        assertEquals("https://page.example/terms", shadow.lastLoadedUrl)
        val headers = shadow.lastAdditionalHttpHeaders
        // Each header value must contain '=', and the !! fails the test if a header is missing
        // altogether.
        listOf("X-DEVICE", "X-DEVICE-PROPERTY", "X-APP").forEach { assertTrue(it, headers[it]!!.contains("=")) }
    }

    @Test
    fun backGoesBackInHistoryAndStoreLinksOpenOutside() {
        val web = open("https://page.example/a")
        val view = web.findViewById<WebView>(R.id.m_web_view)
        // Three entries leave page c as the current one with two pages behind it, so there is
        // history to go back into.
        shadowOf(view).pushEntryToHistory("https://page.example/a")
        shadowOf(view).pushEntryToHistory("https://page.example/b")
        shadowOf(view).pushEntryToHistory("https://page.example/c")
        // WebView keeps key events for its engine, so the page's back key listener is called directly.
        val info = View::class.java.getDeclaredMethod("getListenerInfo").apply { isAccessible = true }.invoke(view)
        val onKey = info.javaClass.getDeclaredField("mOnKeyListener").apply { isAccessible = true }.get(info) as View.OnKeyListener
        // The down event must be consumed. The up event is sent as well, so the assertion below
        // proves that a full press yields exactly one goBack, not two.
        assertTrue(onKey.onKey(view, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        onKey.onKey(view, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(1, shadowOf(view).goBackInvocations)

        // Returning true means the WebView does not load the store link itself; instead an
        // ACTION_VIEW intent for the same URL is started from the activity.
        assertTrue(shouldOverrideUrl(view, web, "https://play.google.com/store/apps/details?id=app.example"))
        val opened = shadowOf(web).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://play.google.com/store/apps/details?id=app.example", opened.dataString)
    }
}
