package com.elroren.runtime.web

/**
 * System web capabilities (system webview + OS browser).
 */
interface CozeSystemWebService {
    /**
     * Suspends while the URL is handed over to the system browser side.
     */
    suspend fun openExternal(url: String, darkTheme: Boolean)

    /**
     * Opens an authentication flow and suspends until it finishes.
     *
     * Returns the callback URL when supplied, otherwise null.
     */
    suspend fun authenticate(url: String, callbackUrlScheme: String): String?
}
