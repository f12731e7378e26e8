/*
 * Request body that marks one event as read, carrying an optional event ID that both toJson and
 * fromJson map to the JSON key event_id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeUserCozeMarkEventReadRequest(
    val eventId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to eventId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeMarkEventReadRequest? {
            // A null object yields a null request rather than one with a null event ID.
            if (json == null) return null
            return CozeUserCozeMarkEventReadRequest(eventId = readString(json.fields["event_id"]))
        }
    }
}
