/*
 * Immutable channel snapshot; a default instance has no channels, is loading, and holds no error.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentChannel

data class ChannelUiState(
    val channels: List<AgentChannel> = emptyList(),
    val loading: Boolean = true,
    val errorMessage: String? = null,
    val loadError: Throwable? = null,
    val actionInFlight: Boolean = false,
    val cacheDirty: Boolean = false,
)
