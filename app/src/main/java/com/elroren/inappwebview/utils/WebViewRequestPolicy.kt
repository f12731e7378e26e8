/*
 * Decides whether a WebView request is intercepted: whenever there are headers to inject, and
 * otherwise only for a main-frame request when a JS bridge wrapper exists.
 */
package com.elroren.inappwebview.utils

internal object WebViewRequestPolicy {
    fun shouldIntercept(
        hasHeadersToInject: Boolean,
        isMainFrame: Boolean,
        hasJsBridgeWrapper: Boolean,
    ): Boolean {
        return hasHeadersToInject || (isMainFrame && hasJsBridgeWrapper)
    }
}
