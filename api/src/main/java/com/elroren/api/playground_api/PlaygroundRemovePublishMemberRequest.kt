/*
 * Carries a space identifier and the member identifiers to remove, serialized under space_id and
 * member_list and read back from the same keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PlaygroundRemovePublishMemberRequest(
    val spaceId: String? = null,
    val memberList: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "member_list" to bamValueOrNull(memberList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundRemovePublishMemberRequest? {
            // A null object yields null.
            if (json == null) return null
            return PlaygroundRemovePublishMemberRequest(
                spaceId = readString(json.fields["space_id"]),
                memberList = readList(json.fields["member_list"]) { readString(it) },
            )
        }
    }
}
