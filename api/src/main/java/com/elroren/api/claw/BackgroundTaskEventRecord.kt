/*
 * Carries one background-task event as three optional strings (an id, a turn id and the event) and
 * copies them field by field to and from a JSON object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BackgroundTaskEventRecord(
    public val id: String? = null,
    public val turnId: String? = null,
    public val event: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // The property turnId maps to the key "turn_id"; this write and the read in fromJson must
        // use matching keys.
        return bamObject(
            "id" to bamValueOrNull(id),
            "turn_id" to bamValueOrNull(turnId),
            "event" to bamValueOrNull(event),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskEventRecord? {
            // A null object yields null rather than an empty record, but any non-null object
            // always produces a record, even one with none of the three keys.
            if (json == null) return null
            return BackgroundTaskEventRecord(
                id = readString(json.fields["id"]),
                turnId = readString(json.fields["turn_id"]),
                event = readString(json.fields["event"]),
            )
        }
    }
}
