/*
 * Decides which agent channels to show and which action each channel row offers, with a built-in
 * two-entry channel list used when nothing has been loaded.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentChannel

public const val FEISHU_CHANNEL: String = "feishu"

public const val WECHAT_CHANNEL: String = "wechat"

/**
 * Keeps previously loaded channels after a failed load; only an empty list falls back to the
 * defaults.
 */
public fun agentChannelsAfterLoadFailure(existingChannels: List<AgentChannel>): List<AgentChannel> {
    return existingChannels.ifEmpty { defaultAgentChannels() }
}

public fun agentChannelRowAction(
    authorized: Boolean,
    readOnly: Boolean,
): AgentChannelRowAction {
    // Read-only takes precedence over authorization, so an authorized row in read-only mode is
    // still Hidden.
    return if (readOnly) {
        AgentChannelRowAction.Hidden
    } else if (authorized) {
        AgentChannelRowAction.CancelAuthorization
    } else {
        AgentChannelRowAction.Authorize
    }
}

/**
 * Both defaults start unauthorized, and only the Feishu entry carries an app ID and scopes.
 */
public fun defaultAgentChannels(): List<AgentChannel> {
    return listOf(
        AgentChannel(
            name = "飞书",
            channel = FEISHU_CHANNEL,
            iconUrl = "https://cdn.example/obj/assets/lark_logo.png",
            authorized = false,
            feishuAppId = "YOUR_FEISHU_APP_ID",
            feishuScopes = listOf(
                "application:application:create",
                "application:application:patch",
                "application:custom_app:create",
            ),
        ),
        AgentChannel(
            name = "微信",
            channel = WECHAT_CHANNEL,
            iconUrl = "https://cdn.example/obj/assets/wechat_logo.png",
            authorized = false,
        ),
    )
}
