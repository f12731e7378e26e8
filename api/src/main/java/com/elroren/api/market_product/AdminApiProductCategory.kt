/*
 * Holds a product category's display data (names, icon URL and URI variants, ordering index,
 * entity type and product count) and converts it to and from a BAM object. The snake_case keys are
 * the same in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AdminApiProductCategory(
  val id: String? = null,
  val name: String? = null,
  val iconUrl: String? = null,
  val activeIconUrl: String? = null,
  val index: Double? = null,
  val entityType: ProductCommonProductEntityType? = null,
  val nameStarlingKey: String? = null,
  val productCount: Double? = null,
  val iconUri: String? = null,
  val activeIconUri: String? = null,
) : BamJsonSerializable {
  /**
   * id is a String but is serialized through bamInt64NumberOrNull. index and productCount are
   * Doubles, so a count of 3 is held and written as 3.0.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to id.bamInt64NumberOrNull(),
    "name" to name.bamValueOrNull(),
    "icon_url" to iconUrl.bamValueOrNull(),
    "active_icon_url" to activeIconUrl.bamValueOrNull(),
    "index" to index.bamValueOrNull(),
    "entity_type" to entityType.bamValueOrNull(),
    "name_starling_key" to nameStarlingKey.bamValueOrNull(),
    "product_count" to productCount.bamValueOrNull(),
    "icon_uri" to iconUri.bamValueOrNull(),
    "active_icon_uri" to activeIconUri.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiProductCategory? {
      // A null object yields null instead of an empty category.
      if (json == null) return null
      return AdminApiProductCategory(
        id = readInt64(json.fields["id"]),
        name = readString(json.fields["name"]),
        iconUrl = readString(json.fields["icon_url"]),
        activeIconUrl = readString(json.fields["active_icon_url"]),
        index = readDouble(json.fields["index"]),
        entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
        nameStarlingKey = readString(json.fields["name_starling_key"]),
        productCount = readDouble(json.fields["product_count"]),
        iconUri = readString(json.fields["icon_uri"]),
        activeIconUri = readString(json.fields["active_icon_uri"]),
      )
    }
  }
}
