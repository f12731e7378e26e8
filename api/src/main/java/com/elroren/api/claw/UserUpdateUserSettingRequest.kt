/*
 * Wraps an optional UserUserSettingData under the key "data". toJson writes it there, and fromJson
 * reads it back by handing the nested object to UserUserSettingData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class UserUpdateUserSettingRequest(
  val data: UserUserSettingData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): UserUpdateUserSettingRequest? {
      // A null input gives no request at all, rather than a request whose data is null.
      if (json == null) return null
      return UserUpdateUserSettingRequest(
        data = readObject(json.fields["data"]) { item -> UserUserSettingData.fromJson(item) },
      )
    }
  }
}
