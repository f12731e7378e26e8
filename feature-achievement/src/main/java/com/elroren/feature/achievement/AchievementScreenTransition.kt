/*
 * Result of one reducer step: next state, commands to run, one-off effects.
 */
package com.elroren.feature.achievement

internal data class AchievementScreenTransition(
    val state: AchievementScreenUiState,
    val commands: List<AchievementScreenCommand> = emptyList(),
    val effects: List<AchievementScreenEffect> = emptyList(),
)
