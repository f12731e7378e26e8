/*
 * Carries a toast's message, duration in milliseconds and nullable type.
 */
package com.elroren.web.bridge

data class WebBridgeToastRequest(
    val message: String,
    val durationMillis: Long,
    val type: String?,
)
