/*
 * A request with no fields: toJson always emits an empty object, and fromJson returns a new
 * instance for any non-null object, ignoring its contents.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class UserGetUserSettingRequest : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UserGetUserSettingRequest? {
      if (json == null) return null
      return UserGetUserSettingRequest()
    }
  }
}
