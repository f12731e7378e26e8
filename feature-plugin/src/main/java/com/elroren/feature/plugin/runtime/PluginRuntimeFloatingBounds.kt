/*
 * Axis ranges that floating offsets are clamped into.
 */
package com.elroren.feature.plugin.runtime

internal data class PluginRuntimeFloatingBounds(
    val minX: Float,
    val maxX: Float,
    val minY: Float,
    val maxY: Float,
) {
    init {
        // Equal ends pass; min above max throws IllegalArgumentException.
        require(minX <= maxX && minY <= maxY) { "Floating bounds are invalid" }
    }
}
