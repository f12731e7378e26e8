/*
 * A realtime event name with its JSON object data; accountEpoch defaults to 0.
 */
package com.elroren.data.conversation

import com.elroren.data.common.json.DataJsonValue

data class ClawRealtimePayload(
    val event: String,
    val data: DataJsonValue.ObjectValue,
    val accountEpoch: Long = 0L,
)
