/*
 * Holds the code and message returned by the profile update check and converts them to and from a
 * BamValue object. toJson and fromJson use the same two keys, "code" and "message", so a written
 * object reads back with the same values.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UserPublicApiUpdateUserProfileCheckResponse(
  val code: Double? = null,
  val message: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UserPublicApiUpdateUserProfileCheckResponse? {
      // A null object gives a null response, not one whose fields are all null.
      if (json == null) return null
      return UserPublicApiUpdateUserProfileCheckResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["message"])
      )
    }
  }
}
