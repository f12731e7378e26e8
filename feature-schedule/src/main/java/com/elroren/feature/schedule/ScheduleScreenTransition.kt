/*
 * Groups the next screen state with commands and effects to run, plus an outcome that defaults to
 * applied.
 */
package com.elroren.feature.schedule

import com.elroren.ui.architecture.diagnostics.TransitionOutcome

internal data class ScheduleScreenTransition(
    val state: ScheduleScreenUiState,
    val commands: List<ScheduleScreenCommand> = emptyList(),
    val effects: List<ScheduleScreenEffect> = emptyList(),
    val outcome: TransitionOutcome = TransitionOutcome.APPLIED
)
