/*
 * Chooses which package to load: a named release, the latest draft, or local development.
 */
package com.elroren.domain.plugin.runtime

sealed interface PluginPackageSelector {
    data class Release(val releaseId: String) : PluginPackageSelector
    data object LatestDraft : PluginPackageSelector
    data object LocalDevelopment : PluginPackageSelector
}
