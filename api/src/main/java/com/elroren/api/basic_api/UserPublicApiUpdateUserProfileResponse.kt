/*
 * Holds the code and message of a profile update reply and converts them to and from a BamValue
 * object, with the same shape and keys as the check response.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UserPublicApiUpdateUserProfileResponse(
  val code: Double? = null,
  val message: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UserPublicApiUpdateUserProfileResponse? {
      if (json == null) return null
      return UserPublicApiUpdateUserProfileResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["message"])
      )
    }
  }
}
