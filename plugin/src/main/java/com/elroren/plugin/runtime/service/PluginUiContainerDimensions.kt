/*
 * Holds a container size and rejects any NaN, infinite or negative width or height at
 * construction.
 */
package com.elroren.plugin.runtime.service

data class PluginUiContainerDimensions(
    val width: Double,
    val height: Double,
) {
    init {
        // NaN and infinity fail isFinite, so require throws IllegalArgumentException; a width of
        // 0.0 passes and -1.0 throws.
        require(width.isFinite() && width >= 0.0) { "Plugin container width is invalid" }
        require(height.isFinite() && height >= 0.0) { "Plugin container height is invalid" }
    }
}
