/*
 * Supplies the WebView server with user and device ids, turning null ids into empty strings.
 */
package com.elroren.app

import com.getcapacitor.WebViewLocalServer

internal class GraySlardarContextProvider(
    private val userIdProvider: () -> String?,
    private val deviceIdProvider: () -> String?,
) : WebViewLocalServer.SlardarContextProvider {
    override fun getUserId(): String = userIdProvider().orEmpty()

    override fun getDeviceId(): String = deviceIdProvider().orEmpty()
}
