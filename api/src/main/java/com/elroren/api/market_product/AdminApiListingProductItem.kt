/*
 * Converts one admin listing product item to and from a BamValue object keyed by snake_case names.
 * toJson writes each property under its key, and fromJson reads the same keys back. The two key
 * lists must match for a value to survive a round trip. The three ids are Kotlin Strings, but they
 * go out through bamInt64NumberOrNull and come back through readInt64.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class AdminApiListingProductItem(
  public val entityType: ProductCommonProductEntityType? = null,
  public val entityId: String? = null,
  public val entityVersion: String? = null,
  public val categoryId: String? = null,
  public val readme: String? = null,
  public val otherCategoryNotes: String? = null,
  public val publishMode: ProductCommonProductPublishMode? = null,
  public val productName: String? = null,
) : BamJsonSerializable {
  /**
   * Enums and plain strings go through bamValueOrNull, while ids use the int64 writer. Changing an
   * id's type means changing both this and its readInt64 call in fromJson.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "entity_type" to entityType.bamValueOrNull(),
    "entity_id" to entityId.bamInt64NumberOrNull(),
    "entity_version" to entityVersion.bamInt64NumberOrNull(),
    "category_id" to categoryId.bamInt64NumberOrNull(),
    "readme" to readme.bamValueOrNull(),
    "other_category_notes" to otherCategoryNotes.bamValueOrNull(),
    "publish_mode" to publishMode.bamValueOrNull(),
    "product_name" to productName.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): AdminApiListingProductItem? {
      // A null object gives a null item, not one with every field null.
      if (json == null) return null
      return AdminApiListingProductItem(
        entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
        entityId = readInt64(json.fields["entity_id"]),
        entityVersion = readInt64(json.fields["entity_version"]),
        categoryId = readInt64(json.fields["category_id"]),
        readme = readString(json.fields["readme"]),
        otherCategoryNotes = readString(json.fields["other_category_notes"]),
        publishMode = ProductCommonProductPublishMode.fromJson(json.fields["publish_mode"]),
        productName = readString(json.fields["product_name"]),
      )
    }
  }
}
