/*
 * Sealed channel actions: a loaded channel list, a failed load with a message and optional cause,
 * or a finished authorization cancellation with any error text.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentChannel

internal sealed interface ChannelAction {
    data class Loaded(
        val channels: List<AgentChannel>,
    ) : ChannelAction

    data class LoadFailed(
        val message: String,
        val error: Throwable? = null,
    ) : ChannelAction

    data class AuthorizationCancellationFinished(
        val channelId: String,
        val channelName: String,
        val errorMessage: String?,
    ) : ChannelAction
}
