/*
 * Holds a publish result: text parts, optional structured and meta JSON, and an error flag.
 */
package com.elroren.domain.plugin.runtime

data class PluginDraftPublishReceipt(
    val contentText: List<String>,
    val structuredContentJson: String?,
    val metaJson: String?,
    val isError: Boolean,
)
