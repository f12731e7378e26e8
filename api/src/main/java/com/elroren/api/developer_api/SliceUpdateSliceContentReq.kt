/*
 * Carries the request to replace a slice's content: the slice ID and the new text, both optional,
 * stored under slice_id and content.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class SliceUpdateSliceContentReq(
    val sliceId: kotlin.String? = null,
    val content: kotlin.String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "slice_id" to bamValueOrNull(sliceId),
        "content" to bamValueOrNull(content),
    )

    public companion object {
        // Returns null for a null object. Otherwise it reads the same two keys that toJson writes.
        public fun fromJson(json: ObjectValue?): SliceUpdateSliceContentReq? {
            if (json == null) {
                return null
            }
            return SliceUpdateSliceContentReq(
                readString(json.fields["slice_id"]),
                readString(json.fields["content"])
            )
        }
    }
}
