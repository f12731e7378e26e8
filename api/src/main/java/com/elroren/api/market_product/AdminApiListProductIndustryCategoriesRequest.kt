/*
 * Asks for product industry categories, optionally narrowed by an entity type stored under the
 * entity_type key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class AdminApiListProductIndustryCategoriesRequest(val entityType: ProductCommonProductEntityType? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "entity_type" to bamValueOrNull(this.entityType)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiListProductIndustryCategoriesRequest? =
        json?.let {
            AdminApiListProductIndustryCategoriesRequest(
                entityType = ProductCommonProductEntityType.fromJson(it.fields["entity_type"])
            )
        }
  }
}
