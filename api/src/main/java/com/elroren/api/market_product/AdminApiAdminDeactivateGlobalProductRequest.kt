/*
 * Converts the request to deactivate a global product to and from a BamValue object, holding the
 * id as a String while the JSON side uses the int64 helpers.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class AdminApiAdminDeactivateGlobalProductRequest(
  public val productId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "product_id" to bamInt64NumberOrNull(productId)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminDeactivateGlobalProductRequest? {
      // A null object yields no request at all, not one with a null id.
      val input = json ?: return null
      return AdminApiAdminDeactivateGlobalProductRequest(
        productId = readInt64(input.fields["product_id"]),
      )
    }
  }
}
