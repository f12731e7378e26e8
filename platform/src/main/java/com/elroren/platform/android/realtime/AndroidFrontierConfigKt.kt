/*
 * Limits environment headers to two routing names, matched regardless of case, then merges them
 * with the token and SDK-version headers; the config's init and the builder run the same
 * validation.
 */
@file:JvmName("AndroidFrontierConfigKt")

package com.elroren.platform.android.realtime

import java.util.Locale

private val ALLOWED_FRONTIER_ENVIRONMENT_HEADERS = setOf("x-tt-env", "x-use-ppe")

internal fun validateFrontierEnvironmentHeaders(headers: Map<String, String>): Map<String, String> {
    require(headers.keys.all(String::isNotBlank)) { "Frontier environment header name must not be blank" }
    require(headers.values.all(String::isNotBlank)) { "Frontier environment header value must not be blank" }
    // X-TT-ENV passes because it is lowercased with Locale.ROOT, and the returned map keeps its
    // original casing.
    require(headers.keys.all { it.lowercase(Locale.ROOT) in ALLOWED_FRONTIER_ENVIRONMENT_HEADERS }) {
        "Frontier environment headers only support PPE routing"
    }
    return headers.toMap()
}

internal fun buildFrontierChannelHeaders(
    environmentHeaders: Map<String, String>,
    token: String,
): Map<String, String> = buildMap {
    putAll(validateFrontierEnvironmentHeaders(environmentHeaders))
    put("x-Tt-token", token)
    put("sdk-version", "2")
}
