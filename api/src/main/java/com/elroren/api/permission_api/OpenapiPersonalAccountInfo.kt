/*
 * Holds a user's account details, including a nested user label, and converts them to and from a
 * BamValue object under matching snake_case keys. Renaming a key in toJson alone would stop
 * fromJson reading it back.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiPersonalAccountInfo(
  val userLabel: OpenapiUserLabel? = null,
  val userId: String? = null,
  val userName: String? = null,
  val nickName: String? = null,
  val avatarUrl: String? = null,
  val enterpriseId: String? = null,
  val available: Boolean? = null,
) : BamJsonSerializable {
  /**
   * userLabel is handed to bamValueOrNull as an object, and every other field is a plain string or
   * boolean.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_label" to bamValueOrNull(userLabel),
    "user_id" to bamValueOrNull(userId),
    "user_name" to bamValueOrNull(userName),
    "nick_name" to bamValueOrNull(nickName),
    "avatar_url" to bamValueOrNull(avatarUrl),
    "enterprise_id" to bamValueOrNull(enterpriseId),
    "available" to bamValueOrNull(available),
  )

  companion object {
    // Returns null for null input. user_label is read through readObject with
    // OpenapiUserLabel.fromJson as the converter for the nested value, while the remaining fields
    // use scalar readers.
    fun fromJson(json: BamValue.ObjectValue?): OpenapiPersonalAccountInfo? = json?.let {
      OpenapiPersonalAccountInfo(
        userLabel = readObject(it.fields["user_label"]) { value -> OpenapiUserLabel.fromJson(value) },
        userId = readString(it.fields["user_id"]),
        userName = readString(it.fields["user_name"]),
        nickName = readString(it.fields["nick_name"]),
        avatarUrl = readString(it.fields["avatar_url"]),
        enterpriseId = readString(it.fields["enterprise_id"]),
        available = readBoolean(it.fields["available"]),
      )
    }
  }
}
