/*
 * Converts a request holding two optional string lists to and from a BamValue object under the
 * keys event_uuids and rag_uuids. Because toJson and fromJson use the same keys, a request written
 * by toJson reads back through fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class SystemBatchCreateEventDeleteSoftRequest(
    val eventUuids: List<String>? = null,
    val ragUuids: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_uuids" to bamValueOrNull(eventUuids),
        "rag_uuids" to bamValueOrNull(ragUuids),
    )

    companion object {
        // A null object yields null rather than an empty request.
        fun fromJson(json: BamValue.ObjectValue?): SystemBatchCreateEventDeleteSoftRequest? = json?.let {
            SystemBatchCreateEventDeleteSoftRequest(
                eventUuids = readList(json.fields["event_uuids"]) { readString(it) },
                ragUuids = readList(json.fields["rag_uuids"]) { readString(it) },
            )
        }
    }
}
