/*
 * Coordinator events; Succeeded names the claw and channel whose authorization completed.
 */
package com.elroren.feature.agent

sealed interface ChannelAuthorizationEvent {
    val clawId: String
    val channelId: String

    data class Succeeded(
        override val clawId: String,
        override val channelId: String,
    ) : ChannelAuthorizationEvent
}
