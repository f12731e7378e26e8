/*
 * Holds a request to unlist a product, with an entity type, an entity id and a reason. It converts
 * to and from a BamValue object, and toJson and fromJson use the same snake_case keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AdminApiUnListingProductRequest(
  val productId: String? = null,
  val entityType: ProductCommonProductEntityType? = null,
  val entityId: String? = null,
  val reason: String? = null,
) : BamJsonSerializable {
  /**
   * productId and entityId are Strings in Kotlin but pass through bamInt64NumberOrNull here, and
   * fromJson reads them back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "product_id" to bamInt64NumberOrNull(productId),
    "entity_type" to bamValueOrNull(entityType),
    "entity_id" to bamInt64NumberOrNull(entityId),
    "reason" to bamValueOrNull(reason),
  )

  companion object {
    // Returns null for a null object. Otherwise each absent key leaves its property null.
    fun fromJson(json: BamValue.ObjectValue?): AdminApiUnListingProductRequest? = if (json == null) {
      null
    } else {
      AdminApiUnListingProductRequest(
        productId = json.fields["product_id"].readInt64(),
        entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
        entityId = json.fields["entity_id"].readInt64(),
        reason = json.fields["reason"].readString(),
      )
    }
  }
}
