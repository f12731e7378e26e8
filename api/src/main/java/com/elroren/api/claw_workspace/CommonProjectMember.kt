/*
 * Converts a project member to and from a BamValue object. toJson writes each property under a
 * snake_case key, and fromJson reads the same keys back, so the two key lists must stay in step.
 * Four String properties travel on the wire as 64-bit numbers.
 */
package com.elroren.api.claw_workspace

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
 * Every property is nullable with a null default, so a member can be built from a partial object.
 */
data class CommonProjectMember(
  val userType: CommonMemberType? = null,
  val userId: String? = null,
  val accountId: String? = null,
  val clawId: String? = null,
  val userLevel: CommonMemberLevel? = null,
  val nickname: String? = null,
  val avatarUrl: String? = null,
  val createdAt: String? = null,
  val ownerMember: CommonOwnerMember? = null,
  val isDeleted: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // userId, accountId, clawId and createdAt are Strings here but are written with
        // bamInt64NumberOrNull, which matches the readInt64 calls in fromJson.
        return bamObject(
            "user_type" to userType.bamValueOrNull(),
            "user_id" to userId.bamInt64NumberOrNull(),
            "account_id" to accountId.bamInt64NumberOrNull(),
            "claw_id" to clawId.bamInt64NumberOrNull(),
            "user_level" to userLevel.bamValueOrNull(),
            "nickname" to nickname.bamValueOrNull(),
            "avatar_url" to avatarUrl.bamValueOrNull(),
            "created_at" to createdAt.bamInt64NumberOrNull(),
            "owner_member" to ownerMember.bamValueOrNull(),
            "is_deleted" to isDeleted.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonProjectMember? {
            // A null object gives a null member, not a member whose fields are all null.
            if (json == null) return null
            return CommonProjectMember(
                userType = CommonMemberType.fromJson(json.fields["user_type"]),
                userId = json.fields["user_id"].readInt64(),
                accountId = json.fields["account_id"].readInt64(),
                clawId = json.fields["claw_id"].readInt64(),
                userLevel = CommonMemberLevel.fromJson(json.fields["user_level"]),
                nickname = json.fields["nickname"].readString(),
                avatarUrl = json.fields["avatar_url"].readString(),
                createdAt = json.fields["created_at"].readInt64(),
                ownerMember = json.fields["owner_member"].readObject { CommonOwnerMember.fromJson(it) },
                isDeleted = json.fields["is_deleted"].readBoolean(),
            )
        }
    }
}
