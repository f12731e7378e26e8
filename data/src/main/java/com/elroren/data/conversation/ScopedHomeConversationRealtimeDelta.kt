/*
 * Tags a home conversation realtime delta with an account epoch value.
 */
package com.elroren.data.conversation

data class ScopedHomeConversationRealtimeDelta(
    val accountEpoch: Long,
    val delta: HomeConversationRealtimeDelta,
)
