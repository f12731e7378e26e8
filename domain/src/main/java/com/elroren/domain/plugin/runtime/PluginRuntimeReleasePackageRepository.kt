/*
 * Declares a suspending refresh that returns a plugin's runtime package for a catalog context.
 */
package com.elroren.domain.plugin.runtime

interface PluginRuntimeReleasePackageRepository {
    suspend fun refreshRelease(
        context: PluginCatalogContext,
        pluginId: String,
    ): PluginRuntimePackage
}
