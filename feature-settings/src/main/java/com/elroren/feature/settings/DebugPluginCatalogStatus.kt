package com.elroren.feature.settings

/**
 * Status of the plugin catalog, Unavailable by default.
 */
internal enum class DebugPluginCatalogStatus {
    Unavailable,
    Loading,
    Ready,
    Failed,
}
