/*
 * Bundles the plugin runtime's package and release package repositories, catalog preloader, panel
 * registry provider and a resource store that may be null.
 */
package com.elroren.launcher

import com.elroren.domain.plugin.runtime.PluginRuntimePackageRepository
import com.elroren.domain.plugin.runtime.PluginRuntimeReleasePackageRepository
import com.elroren.runtime.plugin.PluginResourceStore

internal data class CozeProductionPluginRuntime(
    val packageRepository: PluginRuntimePackageRepository,
    val releasePackageRepository: PluginRuntimeReleasePackageRepository,
    val catalogPreloader: PluginRuntimeCatalogPreloader,
    val panelRegistryProvider: AgentPanelRegistryProvider,
    val resourceStore: PluginResourceStore?,
)
