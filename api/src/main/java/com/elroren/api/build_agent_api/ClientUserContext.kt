/*
 * Carries a user's id, name and avatar URL and converts them to and from a BamValue object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ClientUserContext(
  val id: String? = null,
  val name: String? = null,
  val avatarUrl: String? = null,
) : BamJsonSerializable {
  /**
   * The Kotlin name avatarUrl is written as "avatar_url". fromJson reads that same key, so the two
   * must change together.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamValueOrNull(id),
    "name" to bamValueOrNull(name),
    "avatar_url" to bamValueOrNull(avatarUrl),
  )

  companion object {
    @Suppress("FunctionName")
    fun fromJson(json: BamValue.ObjectValue?): ClientUserContext? {
      // A null input returns null rather than an empty ClientUserContext.
      if (json == null) return null
      return ClientUserContext(
        id = readString(json.fields["id"]),
        name = readString(json.fields["name"]),
        avatarUrl = readString(json.fields["avatar_url"]),
      )
    }
  }
}
