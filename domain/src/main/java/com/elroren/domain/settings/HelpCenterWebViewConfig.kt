package com.elroren.domain.settings

/**
 * WebView configuration for help center entry.
 */
data class HelpCenterWebViewConfig(
    val url: String,
    val headers: Map<String, String> = emptyMap()
)
