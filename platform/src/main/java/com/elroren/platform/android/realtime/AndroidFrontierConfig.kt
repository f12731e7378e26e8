/*
 * Holds Frontier realtime channel settings and checks them in init, so no instance, including one
 * made by copy(), can have a non-positive id or version, a blank key or a bad URL; each failed
 * check throws IllegalArgumentException.
 */
package com.elroren.platform.android.realtime

import java.net.URI
import java.net.URISyntaxException

public data class AndroidFrontierConfig(
    val aid: Int,
    val fpid: Int,
    val appKey: String,
    val appVersion: Int,
    val url: String,
    val environmentHeaders: Map<String, String> = emptyMap(),
) {
    init {
        require(aid > 0) { "Frontier AID must be positive" }
        require(fpid > 0) { "Frontier FPID must be positive" }
        require(appKey.isNotBlank()) { "Frontier AppKey must not be blank" }
        require(appVersion > 0) { "Frontier AppVersion must be positive" }
        require(url.isNotBlank()) { "Frontier URL must not be blank" }

        val uri = try {
            URI(url)
        } catch (cause: URISyntaxException) {
            throw IllegalArgumentException("Frontier URL must be a valid wss URI", cause)
        }
        require(
            "wss".equals(uri.scheme, ignoreCase = true) &&
                !uri.host.isNullOrBlank() &&
                uri.userInfo == null &&
                uri.fragment == null,
        ) { "Frontier URL must be a valid wss URI" }
        validateFrontierEnvironmentHeaders(environmentHeaders)
    }
}
