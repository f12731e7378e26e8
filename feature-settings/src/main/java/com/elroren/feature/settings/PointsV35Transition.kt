/*
 * New UI state, plus an optional reload and effect.
 */
package com.elroren.feature.settings

data class PointsV35Transition(
    val state: PointsV35UiState,
    val reload: PointsV35Reload? = null,
    val effect: PointsV35Effect? = null,
)
