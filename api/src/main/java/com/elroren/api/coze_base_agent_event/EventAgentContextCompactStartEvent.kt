/*
 * Converts the start-of-context-compaction event, which carries only a trigger type, to and from a
 * BAM object under the key trigger_type.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventAgentContextCompactStartEvent(
    val triggerType: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "trigger_type" to bamValueOrNull(triggerType)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventAgentContextCompactStartEvent? {
            // Null input returns null instead of an event, so callers must handle both outcomes.
            if (json == null) return null
            return EventAgentContextCompactStartEvent(
                readString(json.fields["trigger_type"])
            )
        }
    }
}
