package com.elroren.feature.schedule

/**
 * Pairs an item's alpha with a background token rather than a color.
 */
internal data class ScheduleDateStripItemPresentation(
    val alpha: Float,
    val backgroundColor: ScheduleDateStripBackgroundToken,
)
