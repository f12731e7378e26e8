/*
 * Wraps one provider identifier for a credential-provider request. It is written and read under
 * the snake_case key "provider_id", not under the property name.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AuthorizeCredProviderRequest(
  val providerId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "provider_id" to bamValueOrNull(providerId),
    )
  }

  companion object {
    /**
     * Null input gives null. Otherwise only the "provider_id" entry is read, through readString,
     * and any other entries are ignored.
     */
    fun fromJson(json: BamValue.ObjectValue?): AuthorizeCredProviderRequest? {
      if (json == null) return null
      return AuthorizeCredProviderRequest(
        providerId = readString(json.fields["provider_id"]),
      )
    }
  }
}
