/*
 * Holds a reply with a code, a message and a list of candidate interest tags, mapping each
 * property to one key of an object and back. Each list element is parsed as an object through the
 * interest tag's own fromJson.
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

public data class UserActionGetUserCandidateInterestsResponse(
  public val code: Double? = null,
  public val message: String? = null,
  public val candidateInterests: List<UserActionUserInterestTag>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "candidate_interests" to bamValueOrNull(candidateInterests),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): UserActionGetUserCandidateInterestsResponse? {
      val value = json ?: return null
      // These key names must match the ones in toJson for a parsed response to serialize back the
      // same way.
      return UserActionGetUserCandidateInterestsResponse(
        code = readDouble(value.fields["code"]),
        message = readString(value.fields["message"]),
        candidateInterests = readList(value.fields["candidate_interests"]) { readObject(it) { UserActionUserInterestTag.fromJson(it) } },
      )
    }
  }
}
