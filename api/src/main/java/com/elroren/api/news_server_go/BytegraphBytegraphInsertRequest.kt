/*
 * Wraps a single event_uuid value as a request body, parsing it from and writing it to a BamValue
 * object under that same key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BytegraphBytegraphInsertRequest(
    val eventUuid: String? = null,
) : BamJsonSerializable {
    public companion object {
        /**
         * Returns null only when the object itself is null; any other object yields a request
         * whose eventUuid comes from readString.
         */
        public fun fromJson(json: BamValue.ObjectValue?): BytegraphBytegraphInsertRequest? {
            if (json == null) return null
            return BytegraphBytegraphInsertRequest(
                eventUuid = readString(json.fields["event_uuid"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "event_uuid" to bamValueOrNull(eventUuid),
        )
    }
}
