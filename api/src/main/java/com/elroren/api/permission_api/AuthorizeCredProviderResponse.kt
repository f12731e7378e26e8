/*
 * Represents a response with no fields, which always serializes to an empty object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class AuthorizeCredProviderResponse(
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return BamValue.ObjectValue(emptyMap())
  }

  companion object {
    /**
     * Any non-null object gives a new empty instance whatever entries it holds, and null gives
     * null.
     */
    fun fromJson(json: BamValue.ObjectValue?): AuthorizeCredProviderResponse? {
      if (json == null) return null
      return AuthorizeCredProviderResponse()
    }
  }
}
