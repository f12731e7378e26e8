/*
 * Carries the app identity values; only appName must be supplied.
 */
package com.elroren.web.bridge

data class WebBridgeAppConfiguration(
    val appId: String = "",
    val appName: String,
    val channel: String = "",
)
