/*
 * Holds one proxied call's URL, method, headers, nullable body and millisecond timeout; the caller
 * credential headers are visible only inside this module.
 */
package com.elroren.plugin.runtime.service

public data class PluginRequestProxyRequest(
    val url: String,
    val method: PluginRequestProxyMethod,
    val headers: Map<String, String>,
    internal val callerCredentialHeaders: Map<String, String>,
    val body: String?,
    val timeoutMillis: Long,
)
