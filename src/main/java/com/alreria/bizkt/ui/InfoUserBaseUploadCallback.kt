/*
 * Wraps a string callback as a function object, forwarding each invocation unchanged.
 */
package com.alreria.bizkt.ui



class InfoUserBaseUploadCallback(private val onUpload: (String) -> Unit) : (String) -> Unit {

    override fun invoke(arg: String) {
        onUpload(arg)
    }

}
