/*
 * Wraps a single optional rag_uuid string for a hot signal request, and converts it to and from a
 * BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SystemGetHotSignalRequest(
    val ragUuid: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "rag_uuid" to ragUuid.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemGetHotSignalRequest? {
            // Returns null only when no object is given, and the key read here must match the
            // rag_uuid key that toJson writes.
            json ?: return null
            return SystemGetHotSignalRequest(
                ragUuid = json.fields["rag_uuid"].readString(),
            )
        }
    }
}
