package com.elroren.data.conversation

import com.elroren.runtime.realtime.RealtimeEvent

fun RealtimeEvent.toClawRealtimePayload(): ClawRealtimePayload? {
    // Only events from the Claw realtime service are mapped
    if (serviceId != 33555657 || event.isBlank()) return null
    // A payload that doesn't parse as a JSON object yields null.
    val data = payload.toJsonObjectOrNull() ?: return null
    return ClawRealtimePayload(
        event = event,
        data = data,
    )
}
