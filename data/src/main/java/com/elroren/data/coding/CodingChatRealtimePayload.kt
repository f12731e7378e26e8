/*
 * Wraps the ServerServerMessage decoded by toCodingChatRealtimePayload.
 */
package com.elroren.data.coding

import com.elroren.api.build_agent_api.ServerServerMessage

data class CodingChatRealtimePayload(
    val message: ServerServerMessage,
)
