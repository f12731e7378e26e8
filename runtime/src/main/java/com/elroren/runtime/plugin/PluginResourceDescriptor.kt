/*
 * Gathers a plugin's identity, revision, cache key, asset and bundle URLs and persistence mode.
 */
package com.elroren.runtime.plugin

data class PluginResourceDescriptor(
    val pluginId: String,
    val revision: String,
    val cacheKey: String,
    val assetRootUrl: String,
    val bundleUrl: String,
    val persistence: PluginResourcePersistence,
)
