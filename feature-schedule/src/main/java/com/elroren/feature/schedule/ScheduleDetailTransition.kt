package com.elroren.feature.schedule

import com.elroren.ui.architecture.diagnostics.TransitionOutcome

/**
 * Reducer 返回的下一状态、命令与 UI 副作用。
 */
data class ScheduleDetailTransition(
    val state: ScheduleDetailUiState,
    val commands: List<ScheduleDetailCommand> = emptyList(),
    val effects: List<ScheduleDetailEffect> = emptyList(),
    val diagnosticOutcome: TransitionOutcome = TransitionOutcome.APPLIED
)
