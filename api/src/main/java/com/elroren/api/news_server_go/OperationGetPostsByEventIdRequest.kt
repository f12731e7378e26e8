/*
 * Wraps an event id as a request for the posts of that event, using the same "event_id" key when
 * writing and reading.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OperationGetPostsByEventIdRequest(
    val eventId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "event_id" to bamValueOrNull(eventId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OperationGetPostsByEventIdRequest? {
            // A null object yields null, while any non-null object builds a request, even without
            // "event_id".
            if (json == null) return null
            return OperationGetPostsByEventIdRequest(
                eventId = readString(json.fields["event_id"])
            )
        }
    }
}
