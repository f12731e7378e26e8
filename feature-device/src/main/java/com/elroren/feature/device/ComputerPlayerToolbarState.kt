/*
 * Holds everything needed to position the floating toolbar: its offset, snapped side, collapse
 * flag, measured sizes and the padding and overflow limits used to compute bounds.
 */
package com.elroren.feature.device

/**
 * The paddings and initialTop have no defaults and must be supplied by the caller.
 */
internal data class ComputerPlayerToolbarState(
    val offset: ComputerPlayerToolbarOffset = ComputerPlayerToolbarOffset(),
    val side: ComputerPlayerToolbarSide = ComputerPlayerToolbarSide.Left,
    val collapsed: Boolean = true,
    val viewportSize: ComputerPlayerToolbarSize = ComputerPlayerToolbarSize(),
    val toolbarSize: ComputerPlayerToolbarSize = ComputerPlayerToolbarSize(),
    val expandedHorizontalPadding: Float,
    val collapsedHorizontalOverflow: Float,
    val verticalPadding: Float,
    val initialTop: Float,
    val positioned: Boolean = false,
)
