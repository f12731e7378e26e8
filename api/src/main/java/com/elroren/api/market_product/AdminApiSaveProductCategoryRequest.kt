/*
 * Carries a list of product categories and an entity type, both optional, and maps them to and
 * from a BamValue object under "categories" and "entity_type".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiSaveProductCategoryRequest(
  val categories: List<AdminApiProductCategory>? = null,
  val entityType: ProductCommonProductEntityType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "categories" to bamValueOrNull(categories),
    "entity_type" to bamValueOrNull(entityType),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiSaveProductCategoryRequest? = if (json == null) null else AdminApiSaveProductCategoryRequest(
      categories = readList(json.fields["categories"]) { readObject(it) { AdminApiProductCategory.fromJson(it) } },
      entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
    )

  }
}
