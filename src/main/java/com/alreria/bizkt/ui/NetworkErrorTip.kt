/*
 * Shows a full-screen layout that closes itself when network_error_quit is tapped. start does
 * nothing when given a null context.
 */
package com.alreria.bizkt.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.idcastunai.yudcas.R

class NetworkErrorTip : Activity() {

    companion object {
        fun start(context: Context?) {
            context?.let {
                val intent = Intent(it, NetworkErrorTip::class.java)
                it.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ak)

        // The safe call skips the click wiring if the layout lacks this view.
        findViewById<View>(R.id.network_error_quit)?.setOnClickListener {
            finish()
        }
    }

}
