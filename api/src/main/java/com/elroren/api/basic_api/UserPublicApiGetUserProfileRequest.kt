/*
 * Carries the parameters for fetching a profile and converts them to and from a
 * BamValue.ObjectValue, using the same keys in both directions.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class UserPublicApiGetUserProfileRequest(
  val userId: String? = null,
  val bid: String? = null,
  val cookie: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // The key "Cookie" is capitalised, unlike the snake_case keys, and fromJson reads that exact
    // spelling. Renaming it on one side alone would drop the value on a round trip.
    return bamObject(
      "user_id" to bamInt64NumberOrNull(userId),
      "bid" to bamValueOrNull(bid),
      "Cookie" to bamValueOrNull(cookie),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UserPublicApiGetUserProfileRequest? {
      if (json == null) return null
      return UserPublicApiGetUserProfileRequest(
        userId = readInt64(json.fields["user_id"]),
        bid = readString(json.fields["bid"]),
        cookie = readString(json.fields["Cookie"]),
      )
    }
  }
}
