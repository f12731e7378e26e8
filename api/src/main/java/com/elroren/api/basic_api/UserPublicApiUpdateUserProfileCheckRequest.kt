/*
 * Holds one unique name to be checked before a profile update, and converts it to and from a
 * BamValue.ObjectValue under the key user_unique_name.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class UserPublicApiUpdateUserProfileCheckRequest(
  val userUniqueName: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "user_unique_name" to bamValueOrNull(userUniqueName),
    )
  }

  companion object {
    fun fromJson(
      json: BamValue.ObjectValue?,
    ): UserPublicApiUpdateUserProfileCheckRequest? {
      // A null object gives a null request, while a present object without the key gives a request
      // whose userUniqueName is null.
      if (json == null) return null
      return UserPublicApiUpdateUserProfileCheckRequest(
        userUniqueName = readString(json.fields["user_unique_name"]),
      )
    }
  }
}
