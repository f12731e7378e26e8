/*
 * Models a session-status running event with a single optional turn_started flag, and converts it
 * to and from a BamValue object.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class EventSessionStatusRunningEvent(
    val turnStarted: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "turn_started" to turnStarted.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventSessionStatusRunningEvent? {
            // A null input gives null; any other object, even an empty one, gives an instance
            // whose flag is whatever readBoolean makes of the turn_started entry.
            if (json == null) return null
            return EventSessionStatusRunningEvent(
                json.fields["turn_started"].readBoolean(),
            )
        }
    }
}
