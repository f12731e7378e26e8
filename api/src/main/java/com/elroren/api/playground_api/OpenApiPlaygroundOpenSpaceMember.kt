/*
 * Describes one member of an open space and maps it to and from a BamValue object. All five fields
 * are plain strings, written with bamValueOrNull and read with readString under the same
 * snake_case keys, so the two methods must change together.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenApiPlaygroundOpenSpaceMember(
  val userId: String? = null,
  val userNickname: String? = null,
  val userUniqueName: String? = null,
  val avatarUrl: String? = null,
  val roleType: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_id" to userId.bamValueOrNull(),
    "user_nickname" to userNickname.bamValueOrNull(),
    "user_unique_name" to userUniqueName.bamValueOrNull(),
    "avatar_url" to avatarUrl.bamValueOrNull(),
    "role_type" to roleType.bamValueOrNull(),
  )
  companion object {
    // Returns null only when the object itself is null; each field is then read on its own from
    // its key.
    fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenSpaceMember? {
      if (json == null) return null
      return OpenApiPlaygroundOpenSpaceMember(userId = json.fields["user_id"].readString(), userNickname = json.fields["user_nickname"].readString(), userUniqueName = json.fields["user_unique_name"].readString(), avatarUrl = json.fields["avatar_url"].readString(), roleType = json.fields["role_type"].readString())
    }
  }
}
