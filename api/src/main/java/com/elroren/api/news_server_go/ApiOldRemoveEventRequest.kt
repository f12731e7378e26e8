/*
 * Wraps a single event_uuid string for the BamValue object form. fromJson reads it from that key
 * and returns null when it is given no object, and toJson writes it back under the same key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ApiOldRemoveEventRequest(
    val eventUuid: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): ApiOldRemoveEventRequest? =
            json?.let {
                ApiOldRemoveEventRequest(
                    eventUuid = readString(json.fields["event_uuid"]),
                )
            }
    }

    override fun toJson(): ObjectValue =
        bamObject(
            "event_uuid" to bamValueOrNull(eventUuid),
        )
}
