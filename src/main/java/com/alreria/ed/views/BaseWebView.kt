/*
 * A WebView that layouts can inflate, with nothing added.
 */
package com.alreria.ed.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class BaseWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs)
