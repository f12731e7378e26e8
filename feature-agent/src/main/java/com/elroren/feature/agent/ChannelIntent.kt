/*
 * Inputs to ChannelReducer.reduceIntent: load requests, query snapshots of channels, a missing
 * agent id, and authorization cancel, success or dismissal.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentChannel

sealed interface ChannelIntent {
    data object Load : ChannelIntent

    /**
     * With isFresh false, the reducer applies the snapshot only during a load with no dirty cache.
     */
    data class QuerySnapshot(
        val channels: List<AgentChannel>,
        val isFresh: Boolean = true,
    ) : ChannelIntent

    data object MissingAgentId : ChannelIntent

    data class CancelAuthorization(val channel: AgentChannel) : ChannelIntent

    data class AuthorizationSucceeded(val channelId: String) : ChannelIntent

    data object DismissAuthorization : ChannelIntent
}
