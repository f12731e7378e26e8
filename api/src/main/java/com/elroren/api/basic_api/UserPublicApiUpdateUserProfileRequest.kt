/*
 * Carries the fields of a profile update request and maps them to and from a BamValue object.
 * Property names are camelCase, but the keys are snake_case, and cookie goes under the capitalised
 * key "Cookie". toJson and fromJson must list the same keys for a round trip to keep every field.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class UserPublicApiUpdateUserProfileRequest(
  val userUniqueName: String? = null,
  val name: String? = null,
  val avatar: String? = null,
  val signature: String? = null,
  val cookie: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_unique_name" to bamValueOrNull(userUniqueName),
    "name" to bamValueOrNull(name),
    "avatar" to bamValueOrNull(avatar),
    "signature" to bamValueOrNull(signature),
    "Cookie" to bamValueOrNull(cookie)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UserPublicApiUpdateUserProfileRequest? {
      if (json == null) return null
      // Arguments are positional, so they must stay in constructor order: userUniqueName, name,
      // avatar, signature, cookie.
      return UserPublicApiUpdateUserProfileRequest(
        readString(json.fields["user_unique_name"]),
        readString(json.fields["name"]),
        readString(json.fields["avatar"]),
        readString(json.fields["signature"]),
        readString(json.fields["Cookie"])
      )
    }
  }
}
