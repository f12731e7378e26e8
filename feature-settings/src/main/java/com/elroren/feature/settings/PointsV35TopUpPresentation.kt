/*
 * Holds whether a top-up entry is visible, its label text, and the action it triggers.
 */
package com.elroren.feature.settings

data class PointsV35TopUpPresentation(
    val visible: Boolean,
    val label: String,
    val action: PointsV35TopUpAction,
)
