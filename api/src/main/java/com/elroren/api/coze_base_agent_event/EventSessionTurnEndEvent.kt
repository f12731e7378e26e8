/*
 * Marks the end of a session turn as a payload-free event: toJson always returns an empty object,
 * and fromJson returns null only for null input.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class EventSessionTurnEndEvent : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventSessionTurnEndEvent? {
            if (json == null) return null
            return EventSessionTurnEndEvent()
        }
    }
}
