/*
 * Models one account entry in the account-list reply and maps each property to a snake_case key of
 * a Bam JSON object, such as avatarUrl to avatar_url. toJson and fromJson list the same nine keys,
 * so a key added to one must be added to the other. The constructor arguments in fromJson are
 * positional, so their order must match the property order.
 */
package com.elroren.api.stone_coze_passport_account_list

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class PassportApiUserInfo(
  val uid: String? = null,
  val name: String? = null,
  val nickname: String? = null,
  val avatarUrl: String? = null,
  val accountType: UserAccountType? = null,
  val accountId: String? = null,
  val volcanoUserName: String? = null,
  val userLevel: List<String>? = null,
  val isCurrentUser: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson() = bamObject(
    "uid" to bamValueOrNull(uid),
    "name" to bamValueOrNull(name),
    "nickname" to bamValueOrNull(nickname),
    "avatar_url" to bamValueOrNull(avatarUrl),
    "account_type" to bamValueOrNull(accountType),
    "account_id" to bamValueOrNull(accountId),
    "volcano_user_name" to bamValueOrNull(volcanoUserName),
    "user_level" to bamInt64ListOrNull(userLevel),
    "is_current_user" to bamValueOrNull(isCurrentUser),
  )

  companion object {
    // Returns null only for a null object. user_level elements are read with readInt64, matching
    // the bamInt64ListOrNull used in toJson, and account_type is decoded by
    // UserAccountType.fromJson.
    fun fromJson(json: BamValue.ObjectValue?) =
      if (json == null) null else PassportApiUserInfo(
        readString(json.fields["uid"]),
        readString(json.fields["name"]),
        readString(json.fields["nickname"]),
        readString(json.fields["avatar_url"]),
        UserAccountType.fromJson(json.fields["account_type"]),
        readString(json.fields["account_id"]),
        readString(json.fields["volcano_user_name"]),
        readList(json.fields["user_level"]) { readInt64(it) },
        readBoolean(json.fields["is_current_user"]),
      )
  }
}
