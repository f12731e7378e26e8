/*
 * Wraps an event id as a request for an event's properties, kept under "event_id" in both toJson
 * and fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OperationGetEventPropertyRequest(
    val eventId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "event_id" to bamValueOrNull(eventId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OperationGetEventPropertyRequest? {
            // A null object gives a null request, while any non-null object yields one, even
            // without an "event_id" entry.
            if (json == null) return null
            return OperationGetEventPropertyRequest(
                eventId = readString(json.fields["event_id"])
            )
        }
    }
}
