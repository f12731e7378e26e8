package com.elroren.runtime.plugin

/**
 * rangeHeader is the raw HTTP Range value, such as "bytes=0-99", or null for the whole file.
 */
data class PluginResourceRequest(
    val relativePath: String,
    val method: PluginResourceMethod = PluginResourceMethod.GET,
    val rangeHeader: String? = null,
)
