/*
 * Suspend operations to load a claw's channels, authorize a Feishu channel and cancel a channel's
 * authorization, each reporting failure through Result.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentChannel

interface ChannelActor {
    suspend fun load(clawId: String): Result<List<AgentChannel>>

    suspend fun authorizeFeishu(
        clawId: String,
        channel: AgentChannel,
    ): Result<Unit>

    suspend fun cancelAuthorization(
        clawId: String,
        channel: String,
    ): Result<Unit>
}
