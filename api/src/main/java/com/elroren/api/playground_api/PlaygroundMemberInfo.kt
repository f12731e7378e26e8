/*
 * Maps one playground space member between a BamValue JSON object and a Kotlin data class. The
 * companion fromJson reads each snake_case key into a nullable property, and toJson writes the
 * same ten keys back. The two key sets must stay in step, or a value written by toJson will not be
 * read back by fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so fromJson and callers can build partial records, and
 * data-class equality compares all ten properties.
 */
data class PlaygroundMemberInfo(
    val userId: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val spaceRoleType: PlaygroundSpaceRoleType? = null,
    val isJoin: Boolean? = null,
    val joinDate: String? = null,
    val userName: String? = null,
    val spaceMemberTag: PlaygroundSpaceMemberTag? = null,
    val isConfirming: Boolean? = null,
    val spaceMemberIdentity: PlaygroundSpaceMemberIdentity? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundMemberInfo? {
            // A null object yields null rather than a record whose fields are all null.
            if (json == null) return null
            // Role type and identity are given the raw field value and parsed by their own
            // fromJson, while the member tag goes through readObject first; keep that split in
            // mind when adding nested fields.
            return PlaygroundMemberInfo(
                userId = json.fields["user_id"].readString(),
                name = json.fields["name"].readString(),
                iconUrl = json.fields["icon_url"].readString(),
                spaceRoleType = PlaygroundSpaceRoleType.fromJson(json.fields["space_role_type"]),
                isJoin = json.fields["is_join"].readBoolean(),
                joinDate = json.fields["join_date"].readString(),
                userName = json.fields["user_name"].readString(),
                spaceMemberTag = json.fields["space_member_tag"].readObject(PlaygroundSpaceMemberTag::fromJson),
                isConfirming = json.fields["is_confirming"].readBoolean(),
                spaceMemberIdentity = PlaygroundSpaceMemberIdentity.fromJson(json.fields["space_member_identity"]),
            )
        }
    }

    /**
     * Passes all ten keys to bamObject on every call, each value wrapped by bamValueOrNull, using
     * the same keys that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "user_id" to bamValueOrNull(userId),
            "name" to bamValueOrNull(name),
            "icon_url" to bamValueOrNull(iconUrl),
            "space_role_type" to bamValueOrNull(spaceRoleType),
            "is_join" to bamValueOrNull(isJoin),
            "join_date" to bamValueOrNull(joinDate),
            "user_name" to bamValueOrNull(userName),
            "space_member_tag" to bamValueOrNull(spaceMemberTag),
            "is_confirming" to bamValueOrNull(isConfirming),
            "space_member_identity" to bamValueOrNull(spaceMemberIdentity),
        )
}
