/*
 * Maps a JSON object with the keys items, next_offset and has_more to and from a data class whose
 * three fields are nullable and default to null. Each element of the items list is read as an
 * object and built by ProjectInviteInvitedWorkspaceItem.fromJson.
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

data class ProjectInviteListInvitedWorkspaceData(
    val items: List<ProjectInviteInvitedWorkspaceItem>? = null,
    val nextOffset: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "next_offset" to bamValueOrNull(nextOffset),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
        // A null argument gives a null result through ?.let. A key that is absent from fields
        // makes the map lookup return null, and that null is passed to the read helper.
        fun fromJson(json: BamValue.ObjectValue?): ProjectInviteListInvitedWorkspaceData? = json?.let {
            ProjectInviteListInvitedWorkspaceData(
                items = readList(it.fields["items"]) { value -> readObject(value) { item -> ProjectInviteInvitedWorkspaceItem.fromJson(item) } },
                nextOffset = readString(it.fields["next_offset"]),
                hasMore = readBoolean(it.fields["has_more"]),
            )
        }
    }
}
