/*
 * Holds one project member record and converts it to and from a BamValue object keyed by
 * snake_case names. toJson writes each property under its key, passing the ID strings and
 * created_at through bamInt64NumberOrNull and the rest through bamValueOrNull. fromJson reads the
 * same keys back, using readInt64 for those four, the enum parsers for type and level, and
 * CommonOwnerMember.fromJson for the nested owner. Every property is nullable with a null default,
 * so a member can be built with any subset of fields.
 */
package com.elroren.api.claw_execution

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
   * These keys must match the ones fromJson reads, or a round trip silently drops the field.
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
    // Arguments are positional, so their order must follow the constructor. Swapping the user_id
    // and account_id lines would still compile but fill the wrong properties. A null json gives
    // null rather than an empty member.
    fun fromJson(json: BamValue.ObjectValue?): CommonProjectMember? = json?.let { obj ->
        CommonProjectMember(
          CommonMemberType.fromJson(obj.fields["user_type"] ),
          readInt64(obj.fields["user_id"] ),
          readInt64(obj.fields["account_id"] ),
          readInt64(obj.fields["claw_id"] ),
          CommonMemberLevel.fromJson(obj.fields["user_level"] ),
          readString(obj.fields["nickname"] ),
          readString(obj.fields["avatar_url"] ),
          readInt64(obj.fields["created_at"] ),
          readObject(obj.fields["owner_member"] , CommonOwnerMember::fromJson),
          readBoolean(obj.fields["is_deleted"] ),
        )
      }
  }
}
