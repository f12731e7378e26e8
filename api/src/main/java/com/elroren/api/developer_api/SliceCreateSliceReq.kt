/*
 * Converts a slice-creation request to and from a BamValue object keyed "document_id" and
 * "content"; toJson and fromJson share these keys, so each reads back what the other writes.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SliceCreateSliceReq(
    val documentId: String? = null,
    val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "document_id" to bamValueOrNull(documentId),
        "content" to bamValueOrNull(content),
    )

    companion object {
        // A null object yields null, not an empty request.
        fun fromJson(json: BamValue.ObjectValue?): SliceCreateSliceReq? {
            if (json == null) return null
            return SliceCreateSliceReq(
                readString(json.fields["document_id"]),
                readString(json.fields["content"]),
            )
        }
    }
}
