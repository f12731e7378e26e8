/*
 * Entry and asset-root URLs are required; id, uri, bundle URL and UI metadata may be null.
 */
package com.elroren.domain.plugin.runtime

data class PluginResourceDescriptor(
    val id: String?,
    val uri: String?,
    val entryUrl: String,
    val assetRootUrl: String,
    val bundleUrl: String?,
    val uiMetadata: PluginResourceUiMetadata?,
)
