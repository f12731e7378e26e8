package com.elroren.feature.plugin.runtime

/**
 * Names the position of a plugin-page layer relative to the active one.
 */
enum class PluginRuntimePageLayerPosition {
    /**
     * Declared in layer order around the active layer, from first to last.
     */
    BEFORE,
    PREVIOUS,
    ACTIVE,
    NEXT,
    AFTER,
}
