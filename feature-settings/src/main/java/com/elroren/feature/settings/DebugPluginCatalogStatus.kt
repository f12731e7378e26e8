package com.elroren.feature.settings

/**
 * The four states of the debug plugin catalog; DebugPluginCatalogPresentation starts at
 * Unavailable.
 */
enum class DebugPluginCatalogStatus {
    Unavailable,
    Loading,
    Ready,
    Failed,
}
