/*
 * Holds a product's purchase count and consumed resource points as nullable doubles. toJson
 * serializes them and fromJson rebuilds them under the keys purchase_count and
 * resource_point_consumed.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * @suppress
 */
data class PublicApiProductDataIndicator(
  val purchaseCount: Double? = null,
  val resourcePointConsumed: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "purchase_count" to bamValueOrNull(purchaseCount),
    "resource_point_consumed" to bamValueOrNull(resourcePointConsumed),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiProductDataIndicator? {
      // A null object yields null rather than an instance with every field empty.
      val obj = json ?: return null
      return PublicApiProductDataIndicator(
        readDouble(obj.fields["purchase_count"]),
        readDouble(obj.fields["resource_point_consumed"]),
      )
    }
  }
}
