/*
 * Wraps a single event_uuid string for a request and converts it to and from a BamValue object
 * with that one key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeV25GetEventItemDetailRequest(
    val eventUuid: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_uuid" to bamValueOrNull(eventUuid),
    )

    companion object {
        // Null input gives null; any other object yields an instance whose eventUuid comes from
        // readString on the event_uuid field.
        fun fromJson(json: BamValue.ObjectValue?): CozeV25GetEventItemDetailRequest? {
            if (json == null) return null
            return CozeV25GetEventItemDetailRequest(
                eventUuid = readString(json.fields["event_uuid"]),
            )
        }
    }
}
