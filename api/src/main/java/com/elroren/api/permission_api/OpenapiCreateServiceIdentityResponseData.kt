/*
 * Converts the service-identity creation response, a nested service identity plus a token string,
 * to and from a BamValue JSON object under snake_case keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class OpenapiCreateServiceIdentityResponseData(
  public val serviceIdentity: OpenapiServiceIdentity? = null,
  public val token: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "service_identity" to serviceIdentity.bamValueOrNull(),
      "token" to token.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OpenapiCreateServiceIdentityResponseData? {
      if (json == null) return null
      return OpenapiCreateServiceIdentityResponseData(
        serviceIdentity = json.fields["service_identity"].readObject {
          OpenapiServiceIdentity.fromJson(it)
        },
        token = json.fields["token"].readString()
      )
    }
  }
}
