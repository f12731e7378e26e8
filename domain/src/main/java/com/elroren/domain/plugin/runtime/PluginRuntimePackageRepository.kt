/*
 * Loads plugin packages for a catalog context from cache or by refresh; bound-agent lookup returns
 * null unless overridden.
 */
package com.elroren.domain.plugin.runtime

interface PluginRuntimePackageRepository {
    suspend fun loadCached(context: PluginCatalogContext): List<PluginRuntimePackage>?
    suspend fun refresh(context: PluginCatalogContext): List<PluginRuntimePackage>?
    suspend fun findBoundAgent(context: PluginCatalogContext, manifestName: String): PluginRuntimeBoundAgent? = null
}
