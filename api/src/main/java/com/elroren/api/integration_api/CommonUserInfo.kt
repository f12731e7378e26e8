/*
 * Converts basic user info to and from a BamValue object keyed "id", "name" and "avatar_url".
 * toJson and fromJson share those keys, so a written object reads back unchanged.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CommonUserInfo(
  val id: String? = null,
  val name: String? = null,
  val avatarUrl: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "name" to bamValueOrNull(name),
    "avatar_url" to bamValueOrNull(avatarUrl),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CommonUserInfo? {
      // A null object gives null rather than an empty CommonUserInfo.
      if (json == null) return null
      return CommonUserInfo(
        id = json.fields["id"].readInt64(),
        name = json.fields["name"].readString(),
        avatarUrl = json.fields["avatar_url"].readString(),
      )
    }
  }
}
