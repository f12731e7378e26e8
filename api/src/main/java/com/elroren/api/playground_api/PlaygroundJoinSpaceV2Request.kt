/*
 * Carries a join-space request and converts it to and from a BamValue object. toJson and the
 * companion fromJson use the same three snake_case keys, so a request written by one reads back
 * through the other. Every field is nullable and defaults to null.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PlaygroundJoinSpaceV2Request(
    val spaceId: String? = null,
    val joinSpaceType: PlaygroundJoinSpaceType? = null,
    val isReject: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "space_id" to spaceId.bamValueOrNull(),
            "join_space_type" to joinSpaceType.bamValueOrNull(),
            "is_reject" to isReject.bamValueOrNull(),
        )

    companion object {
        // A null object yields null rather than a request whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundJoinSpaceV2Request? {
            if (json == null) return null
            return PlaygroundJoinSpaceV2Request(
                spaceId = json.fields["space_id"].readString(),
                joinSpaceType = PlaygroundJoinSpaceType.fromJson(json.fields["join_space_type"]),
                isReject = json.fields["is_reject"].readBoolean(),
            )
        }
    }
}
