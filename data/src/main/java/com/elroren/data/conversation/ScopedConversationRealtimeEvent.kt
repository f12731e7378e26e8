/*
 * Tags a realtime event with an account epoch value.
 */
package com.elroren.data.conversation

import com.elroren.runtime.realtime.RealtimeEvent

data class ScopedConversationRealtimeEvent(
    val accountEpoch: Long,
    val event: RealtimeEvent,
)
