/*
 * Wraps a single slice ID and converts it to and from a BamValue object under the key slice_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SliceCreateSliceData(
    /** Slice ID. */
    val sliceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "slice_id" to sliceId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SliceCreateSliceData? {
            // A null object yields null rather than an instance with a null sliceId.
            if (json == null) return null
            return SliceCreateSliceData(
                sliceId = json.fields["slice_id"].readString(),
            )
        }
    }
}
