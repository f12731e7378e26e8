/*
 * Converts an invite-link response to and from a BamValue JSON object, using the same snake_case
 * keys in toJson and fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class OpenapiCreateEnterpriseInviteLinkResponseData(
  public val key: String? = null,
  public val expirationTime: String? = null,
) : BamJsonSerializable {
  /**
   * expirationTime is a String, yet it goes through bamInt64NumberOrNull here and readInt64 in
   * fromJson rather than the string helpers used for key, so change both sides together.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "key" to key.bamValueOrNull(),
      "expiration_time" to expirationTime.bamInt64NumberOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OpenapiCreateEnterpriseInviteLinkResponseData? {
      // A null object yields null rather than an instance with empty fields.
      if (json == null) return null
      return OpenapiCreateEnterpriseInviteLinkResponseData(
        key = json.fields["key"].readString(),
        expirationTime = json.fields["expiration_time"].readInt64()
      )
    }
  }
}
