/*
 * Chooses which message channel the generated bootstrap script uses: a native WebView bridge or
 * the parent frame.
 */
package com.elroren.web.document

enum class PluginAuthenticatedRequestProxyTransport {
    NativeWebView,
    ParentFrame
}
