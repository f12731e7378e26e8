/*
 * Holds one page of join applications with its paging data (next offset, more flag, total) and
 * converts it to and from an object. Each list entry is decoded by
 * ProjectJoinJoinApplyItem.fromJson, so the item shape is defined in one place.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectJoinListJoinAppliesData(
    val items: List<ProjectJoinJoinApplyItem>? = null,
    val nextOffset: String? = null,
    val hasMore: Boolean? = null,
    val total: Double? = null,
) : BamJsonSerializable {
    /**
     * The items list goes to bamValueOrNull whole, unlike fromJson, which decodes each entry
     * separately.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "next_offset" to bamValueOrNull(nextOffset),
        "has_more" to bamValueOrNull(hasMore),
        "total" to bamValueOrNull(total),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectJoinListJoinAppliesData? {
            if (json == null) return null
            // Each list element is read as an object and passed to the item parser. nextOffset is
            // read as a plain string, not through readInt64.
            return ProjectJoinListJoinAppliesData(
                readList(json.fields["items"]) { item -> readObject(item) { obj -> ProjectJoinJoinApplyItem.fromJson(obj) } },
                readString(json.fields["next_offset"]),
                readBoolean(json.fields["has_more"]),
                readDouble(json.fields["total"]),
            )
        }
    }
}
