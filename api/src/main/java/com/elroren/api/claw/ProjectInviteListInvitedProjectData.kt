/*
 * Holds one page of joined project entries together with paging state, and converts it to and from
 * a BamValue object. next_offset and has_more carry what a caller needs to ask for the following
 * page, and each list entry is decoded by ProjectInviteInvitedProjectItem.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * ListInvitedProjectData
 *
 *
 * 已加入项目列表响应数据
 */
data class ProjectInviteListInvitedProjectData(
    val items: List<ProjectInviteInvitedProjectItem>? = null,

    val nextOffset: String? = null,

    val hasMore: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "items" to bamValueOrNull(items),
            "next_offset" to bamValueOrNull(nextOffset),
            "has_more" to bamValueOrNull(hasMore),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectInviteListInvitedProjectData? {
            if (json == null) return null
            return ProjectInviteListInvitedProjectData(
                items = readList(json.fields["items"]) {
                    // Each list element goes to readObject, which passes it on to the item's
                    // fromJson; what happens to an element that is not an object is decided by
                    // readObject and readList.
                    val item =
                        readObject(it) { ProjectInviteInvitedProjectItem.fromJson(it) };
                    item
                },
                nextOffset = readString(json.fields["next_offset"]),
                hasMore = readBoolean(json.fields["has_more"])
            )
        }
    }
}
