/*
 * A closed set of two channel commands; only cancelling authorization carries its target channel.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentChannel

/** 渠道相关命令：加载与取消授权。 */
sealed interface ChannelCommand {
    data object Load : ChannelCommand
    data class CancelAuthorization(val channel: AgentChannel) : ChannelCommand
}
