/*
 * One-shot outputs ChannelReducer emits beside new state: feedback text, or a channel's
 * authorization granted or cancelled.
 */
package com.elroren.feature.agent

sealed interface ChannelEffect {
    data class ShowFeedback(
        val kind: AgentFeedbackKind,
        val message: String,
    ) : ChannelEffect

    data class AuthorizationSucceeded(val channelId: String) : ChannelEffect

    data class AuthorizationCancelled(val channelId: String) : ChannelEffect
}
