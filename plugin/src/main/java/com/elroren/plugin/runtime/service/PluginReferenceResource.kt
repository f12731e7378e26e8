package com.elroren.plugin.runtime.service

/**
 * One resource selected by a structured plugin reference.
 */
data class PluginReferenceResource(
    val uri: String,
    val mimeType: String? = null,
    val fileUrl: String? = null,
    val thumbnailUrl: String? = null,
)
