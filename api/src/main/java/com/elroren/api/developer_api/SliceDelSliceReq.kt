/*
 * Converts a slice-deletion request, which holds only a slice id, to and from a BamValue object
 * under the key "slice_id".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SliceDelSliceReq(
    val sliceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "slice_id" to bamValueOrNull(sliceId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SliceDelSliceReq? {
            // A null object yields null.
            if (json == null) return null
            return SliceDelSliceReq(
                readString(json.fields["slice_id"]),
            )
        }
    }
}
