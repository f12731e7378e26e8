/*
 * Pairs the next state with commands and effects to issue and an outcome defaulting to applied.
 */
package com.elroren.feature.device

import com.elroren.ui.architecture.diagnostics.TransitionOutcome

data class DeviceManageTransition(
    val state: DeviceManageUiState,
    val commands: List<DeviceManageCommand> = emptyList(),
    val effects: List<DeviceManageEffect> = emptyList(),
    val outcome: TransitionOutcome = TransitionOutcome.APPLIED,
)
