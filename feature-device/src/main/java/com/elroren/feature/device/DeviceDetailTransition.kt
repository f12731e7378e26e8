/*
 * Reducer result: the next state plus commands to run and effects to emit.
 */
package com.elroren.feature.device

data class DeviceDetailTransition(
    val state: DeviceDetailUiState,
    val commands: List<DeviceDetailCommand> = emptyList(),
    val effects: List<DeviceDetailEffect> = emptyList(),
)
