/*
 * Models a request with no fields: toJson always returns an empty object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class UserActionGetUserCandidateInterestsRequest() : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): UserActionGetUserCandidateInterestsRequest? {
      // Any non-null object, whatever keys it holds, yields a new instance; only null yields null.
      if (json == null) return null
      return UserActionGetUserCandidateInterestsRequest()
    }
  }
}
