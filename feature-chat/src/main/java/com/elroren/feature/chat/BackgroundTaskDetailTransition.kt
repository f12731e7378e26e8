/*
 * Pairs the next task detail UI state with commands and effects to carry out, plus a diagnostic
 * outcome that defaults to applied.
 */
package com.elroren.feature.chat

import com.elroren.ui.architecture.diagnostics.TransitionOutcome

data class BackgroundTaskDetailTransition(
    val state: BackgroundTaskDetailUiState,
    val commands: List<BackgroundTaskDetailCommand> = emptyList(),
    val effects: List<BackgroundTaskDetailEffect> = emptyList(),
    val outcome: TransitionOutcome = TransitionOutcome.APPLIED
)
