/*
 * Request body for changing a slice's status, converted to and from a BamValue object under
 * slice_id and status.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** change_slice_status request parameters */
data class SliceChangeSliceStatusReq(
    /** Slice ID. */
    val sliceId: String? = null,
    /** Slice status. */
    val status: SliceSliceStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "slice_id" to sliceId.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SliceChangeSliceStatusReq? {
            // A null object gives null.
            if (json == null) return null
            // sliceId goes through readString, while the raw status field value is passed
            // unchanged to SliceSliceStatus.fromJson.
            return SliceChangeSliceStatusReq(
                sliceId = json.fields["slice_id"].readString(),
                status = SliceSliceStatus.fromJson(json.fields["status"]),
            )
        }
    }
}
