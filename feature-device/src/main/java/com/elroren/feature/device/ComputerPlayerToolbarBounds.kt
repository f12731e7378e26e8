/*
 * Holds the allowed range of toolbar positions on each axis.
 */
package com.elroren.feature.device

internal data class ComputerPlayerToolbarBounds(
    val minX: Float,
    val maxX: Float,
    val minY: Float,
    val maxY: Float,
) {
    /**
     * Left maps to minX, and any other side maps to maxX.
     */
    fun xFor(side: ComputerPlayerToolbarSide): Float {
        return if (side == ComputerPlayerToolbarSide.Left) minX else maxX
    }
}
