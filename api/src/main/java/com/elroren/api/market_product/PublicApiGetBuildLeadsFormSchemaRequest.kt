/*
 * Maps one product id to and from a BamValue object under the key product_id; it is stored as a
 * String, written with bamInt64NumberOrNull and read with readInt64.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class PublicApiGetBuildLeadsFormSchemaRequest(
  public val productId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("product_id" to bamInt64NumberOrNull(productId))

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetBuildLeadsFormSchemaRequest? {
      // Null input returns null instead of a blank request.
      if (json == null) return null
      return PublicApiGetBuildLeadsFormSchemaRequest(productId = readInt64(json.fields["product_id"]))
    }
  }
}
