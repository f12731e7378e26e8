/*
 * Carries the interests as one string rather than a list of tags, written under "interests" and
 * read back from the same key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class UserActionInitializeUserInterestsRequest(
  public val interests: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "interests" to bamValueOrNull(interests),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): UserActionInitializeUserInterestsRequest? {
      // A null object returns null, not a request whose interests value is null.
      val value = json ?: return null
      return UserActionInitializeUserInterestsRequest(
        interests = readString(value.fields["interests"]),
      )
    }
  }
}
