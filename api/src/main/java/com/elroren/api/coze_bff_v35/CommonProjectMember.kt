/*
 * Describes one project member, either a user or an agent, with IDs, level, profile, creation
 * time, a deletion flag and an optional nested owner, and converts it to and from JSON. The enum
 * fields go through their wire values, the string IDs and created_at go through int64 numbers, and
 * owner_member goes through CommonOwnerMember.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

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
  /**
   * createdAt is a String here, but like the IDs it is written with bamInt64NumberOrNull, which
   * matches the readInt64 call that reads it back in fromJson.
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

  companion object {
    // A null object gives null. For user_type, a value whose wire text matches that of 2 becomes
    // Agent, and a value that matches no entry becomes null without failing the whole member.
    fun fromJson(json: BamValue.ObjectValue?): CommonProjectMember? {
      if (json == null) return null
      // owner_member is unwrapped by readObject and passed to CommonOwnerMember.fromJson, so the
      // nested owner follows the same key rules as one read on its own.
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
        isDeleted = readBoolean(json.fields["is_deleted"]),
      )
    }
  }
}
