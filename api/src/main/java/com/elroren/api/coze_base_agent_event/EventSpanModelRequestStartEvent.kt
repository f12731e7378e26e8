/*
 * Marks the start of a model request span with no payload of its own; toJson always returns an
 * empty object, and fromJson ignores every field.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class EventSpanModelRequestStartEvent : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventSpanModelRequestStartEvent? {
            if (json == null) return null
            return EventSpanModelRequestStartEvent()
        }
    }
}
