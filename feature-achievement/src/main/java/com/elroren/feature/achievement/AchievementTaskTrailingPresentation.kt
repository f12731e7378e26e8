/*
 * Holds optional points text and a flag for showing a chevron.
 */
package com.elroren.feature.achievement

data class AchievementTaskTrailingPresentation(
    val pointsText: String?,
    val showChevron: Boolean,
)
