/*
 * Models a project member and converts it to and from a decoded JSON object. The user_type and
 * user_level fields go to their enums, and owner_member goes to CommonOwnerMember. fromJson and
 * toJson use the same ten snake_case keys. Every property is nullable, so absent fields decode as
 * null.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * The ids and createdAt are Int64 values held as strings, and every default is null so partial
 * members can be built.
 */
public data class CommonProjectMember(
    val userType: CommonMemberType? = null,
    val userId: String? = null,
    val accountId: String? = null,
    val clawId: String? = null,
    val userLevel: CommonMemberLevel? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val createdAt: String? = null,
    val ownerMember: CommonOwnerMember? = null,
    val isDeleted: Boolean? = null
) : BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CommonProjectMember? {
            if (json == null) return null
            // An unrecognised user_type or user_level number decodes to null instead of failing
            // the whole member.
            return CommonProjectMember(
                userType = CommonMemberType.fromJson(json.fields["user_type"]),
                userId = readInt64(json.fields["user_id"]),
                accountId = readInt64(json.fields["account_id"]),
                clawId = readInt64(json.fields["claw_id"]),
                userLevel = CommonMemberLevel.fromJson(json.fields["user_level"]),
                nickname = readString(json.fields["nickname"]),
                avatarUrl = readString(json.fields["avatar_url"]),
                createdAt = readInt64(json.fields["created_at"]),
                ownerMember = readObject(json.fields["owner_member"]) { CommonOwnerMember.fromJson(it) },
                isDeleted = readBoolean(json.fields["is_deleted"])
            )
        }
    }

    /**
     * The enums, nested owner and flags pass through bamValueOrNull, while the ids and createdAt
     * go through bamInt64NumberOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_type" to bamValueOrNull(userType),
        "user_id" to bamInt64NumberOrNull(userId),
        "account_id" to bamInt64NumberOrNull(accountId),
        "claw_id" to bamInt64NumberOrNull(clawId),
        "user_level" to bamValueOrNull(userLevel),
        "nickname" to bamValueOrNull(nickname),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "created_at" to bamInt64NumberOrNull(createdAt),
        "owner_member" to bamValueOrNull(ownerMember),
        "is_deleted" to bamValueOrNull(isDeleted),
    )
}
