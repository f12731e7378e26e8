/*
 * Holds a user's profile as optional fields and converts it to and from a BamValue.ObjectValue.
 * toJson writes each property under a snake_case key, and fromJson reads the same keys back, so
 * both lists must change together when a field is added or renamed. Nested values are built by
 * their own types' fromJson. Every field defaults to null, so a partial profile can be built or
 * parsed.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class UserPublicApiGetUserProfileData(
  val userName: String? = null,
  val name: String? = null,
  val avatar: String? = null,
  val userId: String? = null,
  val signature: String? = null,
  val auditStatus: UserCommonPassportAuditStatus? = null,
  val shareId: String? = null,
  val auditDetail: UserCommonAuditDetail? = null,
  val userLabel: UserCommonUserLabel? = null,
  val enterpriseLabel: UserCommonUserLabel? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // Only user_id and share_id are written with bamInt64NumberOrNull rather than bamValueOrNull,
    // even though both properties are strings. fromJson reads them back with readInt64.
    return bamObject(
      "user_name" to bamValueOrNull(userName),
      "name" to bamValueOrNull(name),
      "avatar" to bamValueOrNull(avatar),
      "user_id" to bamInt64NumberOrNull(userId),
      "signature" to bamValueOrNull(signature),
      "audit_status" to bamValueOrNull(auditStatus),
      "share_id" to bamInt64NumberOrNull(shareId),
      "audit_detail" to bamValueOrNull(auditDetail),
      "user_label" to bamValueOrNull(userLabel),
      "enterprise_label" to bamValueOrNull(enterpriseLabel),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UserPublicApiGetUserProfileData? {
      // A null object gives a null result, not a profile with every field null.
      if (json == null) return null
      // audit_status is passed raw to UserCommonPassportAuditStatus.fromJson, while audit_detail
      // and both labels go through readObject first.
      return UserPublicApiGetUserProfileData(
        userName = readString(json.fields["user_name"]),
        name = readString(json.fields["name"]),
        avatar = readString(json.fields["avatar"]),
        userId = readInt64(json.fields["user_id"]),
        signature = readString(json.fields["signature"]),
        auditStatus = UserCommonPassportAuditStatus.fromJson(json.fields["audit_status"]),
        shareId = readInt64(json.fields["share_id"]),
        auditDetail = readObject(json.fields["audit_detail"]) {
          UserCommonAuditDetail.fromJson(it)
        },
        userLabel = readObject(json.fields["user_label"]) {
          UserCommonUserLabel.fromJson(it)
        },
        enterpriseLabel = readObject(json.fields["enterprise_label"]) {
          // user_label and enterprise_label are parsed by the same UserCommonUserLabel.fromJson,
          // so a change to that type affects both fields.
          UserCommonUserLabel.fromJson(it)
        },
      )
    }
  }
}
