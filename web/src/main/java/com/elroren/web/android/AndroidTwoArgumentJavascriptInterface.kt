/*
 * Exposes one two-argument `postMessage` method to page script and passes token and payload
 * straight to the supplied callback.
 */
package com.elroren.web.android

import android.webkit.JavascriptInterface

/**
 * 只暴露 capability token 与载荷两个参数。
 */
internal class AndroidTwoArgumentJavascriptInterface(
    private val postMessage: (capabilityToken: String, value: String) -> Unit,
) {
    @JavascriptInterface
    fun postMessage(capabilityToken: String, value: String) {
        postMessage.invoke(capabilityToken, value)
    }
}
