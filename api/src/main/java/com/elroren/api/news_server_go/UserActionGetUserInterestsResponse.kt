/*
 * Holds a reply with a code, a message and the user's interest tags, converting each property to
 * one key of an object and back. Its shape matches the candidate interests reply, except that the
 * list sits under "interests".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class UserActionGetUserInterestsResponse(
  public val code: Double? = null,
  public val message: String? = null,
  public val interests: List<UserActionUserInterestTag>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "interests" to bamValueOrNull(interests),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): UserActionGetUserInterestsResponse? {
      val value = json ?: return null
      // Each list element is read as an object and handed to the tag's fromJson.
      return UserActionGetUserInterestsResponse(
        code = readDouble(value.fields["code"]),
        message = readString(value.fields["message"]),
        interests = readList(value.fields["interests"]) { readObject(it) { UserActionUserInterestTag.fromJson(it) } },
      )
    }
  }
}
