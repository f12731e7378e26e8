/*
 * Immutable view of the plugin catalog. Its defaults describe the signed-out state: no context, no
 * packages, no failure and revision zero.
 */
package com.elroren.launcher

import com.elroren.domain.plugin.runtime.PluginCatalogContext
import com.elroren.domain.plugin.runtime.PluginRuntimePackage

data class PluginRuntimeCatalogSnapshot(
    val context: PluginCatalogContext? = null,
    val status: PluginRuntimeCatalogStatus = PluginRuntimeCatalogStatus.SIGNED_OUT,
    val packages: List<PluginRuntimePackage> = emptyList(),
    val failure: PluginRuntimeCatalogFailure? = null,
    val revision: Long = 0L
)
