/*
 * Carries the query for listing space members: space id, search word, role filter and paging
 * values, converted to and from a BamValue object keyed by snake_case names. toJson and fromJson
 * use the same five keys, so renaming a key on only one side breaks the round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PlaygroundSpaceMemberDetailV2Request(
    val spaceId: String? = null,
    val searchWord: String? = null,
    val spaceRoleType: PlaygroundSpaceRoleType? = null,
    val page: Double? = null,
    val size: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "space_id" to bamValueOrNull(spaceId),
            "search_word" to bamValueOrNull(searchWord),
            "space_role_type" to bamValueOrNull(spaceRoleType),
            "page" to bamValueOrNull(page),
            "size" to bamValueOrNull(size)
        )

    companion object {
        // Null json returns null; the constructor arguments are positional, so they must follow
        // the declaration order of the properties.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSpaceMemberDetailV2Request? {
            if (json == null) return null
            return PlaygroundSpaceMemberDetailV2Request(
                readString(json.fields["space_id"]),
                readString(json.fields["search_word"]),
                PlaygroundSpaceRoleType.fromJson(json.fields["space_role_type"]),
                readDouble(json.fields["page"]),
                readDouble(json.fields["size"])
            )
        }
    }
}
