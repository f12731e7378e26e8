/*
 * Visual settings for a date strip item: an alpha value and a background token.
 */
package com.elroren.feature.schedule

data class ScheduleDateStripItemPresentation(
    val alpha: Float,
    val backgroundColor: ScheduleDateStripBackgroundToken,
)
