/*
 * Pairs a URL with request headers, which default to an empty map.
 */
package com.elroren.domain.settings

data class CancelAccountWebViewConfig(
    val url: String,
    val headers: Map<String, String> = emptyMap(),
)
