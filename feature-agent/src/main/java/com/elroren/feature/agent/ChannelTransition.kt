/*
 * Pairs the next channel state with effects and commands, both empty unless given.
 */
package com.elroren.feature.agent

internal data class ChannelTransition(
    val state: ChannelUiState,
    val effects: List<ChannelEffect> = emptyList(),
    val commands: List<ChannelCommand> = emptyList(),
)
