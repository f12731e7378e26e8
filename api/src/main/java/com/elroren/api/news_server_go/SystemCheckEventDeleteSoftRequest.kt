/*
 * Holds a list of identifiers for a soft-delete check and maps it to and from an object value
 * under the single key rag_uuids.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * SystemCheckEventDeleteSoftRequest type declaration
 * @param ragUuids list<string>
 */
data class SystemCheckEventDeleteSoftRequest(
    val ragUuids: List<String>? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "rag_uuids" to bamValueOrNull(ragUuids),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemCheckEventDeleteSoftRequest? = json?.let {
            SystemCheckEventDeleteSoftRequest(
                ragUuids = readList(json.fields["rag_uuids"]) { readString(it) },
            )
        }
    }
}
