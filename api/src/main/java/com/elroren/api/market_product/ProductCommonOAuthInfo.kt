/*
 * Carries a product's OAuth credential: its id, name, configured status, authorization link and
 * tip. These are converted to and from a wire object with snake_case keys, and the status travels
 * as the numeric code of ProductCommonOAuthStatus.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * OAuth credential state of a product, with its authorization link.
 */
public data class ProductCommonOAuthInfo(
  public val credentialId: String? =
    null,
  public val name: String? =
    null,
  public val status: ProductCommonOAuthStatus? =
    null,
  public val authorizationUrl: String? =
    null,
  public val tip: String? =
    null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "credential_id" to bamInt64NumberOrNull(credentialId),
      "name" to bamValueOrNull(name),
      "status" to bamValueOrNull(status),
      "authorization_url" to bamValueOrNull(authorizationUrl),
      "tip" to bamValueOrNull(tip)
    )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProductCommonOAuthInfo? {
      if (json == null) return null
      return ProductCommonOAuthInfo(
          credentialId = readInt64(json.fields["credential_id"]),
          name = readString(json.fields["name"]),
          status = ProductCommonOAuthStatus.fromJson(json.fields["status"]),
          authorizationUrl = readString(json.fields["authorization_url"]),
          tip = readString(json.fields["tip"])
        )
    }
  }
}
