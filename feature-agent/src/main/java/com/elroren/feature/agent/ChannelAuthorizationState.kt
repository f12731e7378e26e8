/*
 * Snapshot of the one authorization in progress: claw id, channel (null when idle) and WeChat
 * panel state. The default value means nothing is authorizing.
 */
package com.elroren.feature.agent

data class ChannelAuthorizationState(
    val clawId: String = "",
    val authorizingChannel: String? = null,
    val wechat: ChannelWechatAuthorizationState = ChannelWechatAuthorizationState(),
) {
    fun isAuthorizing(clawId: String): Boolean = this.clawId == clawId && authorizingChannel != null

    fun isAuthorizing(
        clawId: String,
        channel: String,
    ): Boolean = this.clawId == clawId && authorizingChannel == channel
}
