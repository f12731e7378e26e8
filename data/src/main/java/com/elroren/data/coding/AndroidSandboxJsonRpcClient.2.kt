package com.elroren.data.coding

import android.webkit.CookieManager

/**
 * Returns the WebView cookie header for [url], mapping WebSocket schemes to their HTTP counterparts.
 * Yields null when the cookie lookup fails.
 */
internal fun webViewCookieHeader(url: String): String? =
    runCatching { CookieManager.getInstance().getCookie(url.toCookieUrl()) }.getOrNull()

private fun String.toCookieUrl(): String = when {
    startsWith("wss://") -> "https://${removePrefix("wss://")}"
    startsWith("ws://") -> "http://${removePrefix("ws://")}"
    else -> this
}
