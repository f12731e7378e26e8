/*
 * Wraps a profile lookup result as a code, a message and an optional profile payload. It converts
 * them to and from a BamValue.ObjectValue under the keys code, message and data.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class UserPublicApiGetUserProfileResponse(
  val code: Double? = null,
  val message: String? = null,
  val data: UserPublicApiGetUserProfileData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
      "data" to bamValueOrNull(data),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UserPublicApiGetUserProfileResponse? {
      if (json == null) return null
      // code is read as a Double, not an integer. data is parsed through readObject into
      // UserPublicApiGetUserProfileData.fromJson, so an empty or unusable payload leaves data null
      // while code and message are still kept.
      return UserPublicApiGetUserProfileResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        data = readObject(json.fields["data"]) {
          UserPublicApiGetUserProfileData.fromJson(it)
        },
      )
    }
  }
}
