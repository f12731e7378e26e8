package com.elroren.feature.plugin.runtime

/**
 * Placement of a floating element.
 *
 * The placement retains only the distance from the top and the selected side edge;
 * the actual offset is resolved against the given bounds.
 */
internal data class PluginRuntimeFloatingPlacement(
    val verticalOffsetPx: Float,
    val edge: PluginRuntimeFloatingEdge = PluginRuntimeFloatingEdge.RIGHT,
) {
    /**
     * x snaps to the chosen edge and y is clamped: y 900 with minY 0 and maxY 800 gives 800.
     */
    fun restingOffset(bounds: PluginRuntimeFloatingBounds): PluginRuntimeFloatingOffset =
        PluginRuntimeFloatingOffset(
            x = if (edge == PluginRuntimeFloatingEdge.RIGHT) bounds.maxX else bounds.minX,
            y = verticalOffsetPx.coerceIn(bounds.minY, bounds.maxY),
        )

    /**
     * Snaps to the nearer edge. With minX 0 and maxX 300, x of 150 or more goes RIGHT, so the
     * exact midpoint counts as RIGHT.
     */
    fun settle(
        offset: PluginRuntimeFloatingOffset,
        bounds: PluginRuntimeFloatingBounds,
    ): PluginRuntimeFloatingPlacement =
        copy(
            verticalOffsetPx = offset.y.coerceIn(bounds.minY, bounds.maxY),
            edge = if (offset.x >= (bounds.minX + bounds.maxX) / 2f) {
                PluginRuntimeFloatingEdge.RIGHT
            } else {
                PluginRuntimeFloatingEdge.LEFT
            },
        )
}
