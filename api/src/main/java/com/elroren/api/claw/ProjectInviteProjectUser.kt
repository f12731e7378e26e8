/*
 * Describes a project user with two ids, a username and an avatar URL, converting to and from a
 * Bam object under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProjectInviteProjectUser(
  val userId: String? = null,
  val accountId: String? = null,
  val username: String? = null,
  val avatarUrl: String? = null,
) : BamJsonSerializable {
  /**
   * userId and accountId are Strings in Kotlin but both go through bamInt64NumberOrNull, while
   * username and avatarUrl use bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "user_id" to bamInt64NumberOrNull(userId),
      "account_id" to bamInt64NumberOrNull(accountId),
      "username" to bamValueOrNull(username),
      "avatar_url" to bamValueOrNull(avatarUrl),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectInviteProjectUser? =
      if (json == null) {
        null
      } else {
        // The two ids are read back with readInt64, the counterpart of the encoder chosen in
        // toJson, so both directions must be changed together.
        ProjectInviteProjectUser(
          userId = readInt64(json.fields["user_id"]),
          accountId = readInt64(json.fields["account_id"]),
          username = readString(json.fields["username"]),
          avatarUrl = readString(json.fields["avatar_url"]),
        )
      }
  }
}
