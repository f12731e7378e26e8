/*
 * Describes how a product is sold: paid type, business type, settlement, capacity extensions,
 * charge items, agreements and an activation flag, each optional. fromJson reads each key from a
 * BamValue object. Enum keys go straight to the enum's fromJson. The single settlement object goes
 * through readObject. Lists go through readList, with readObject applied to each element. toJson
 * writes the same keys back.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * CommercialSetting
 */
data class ProductCommonCommercialSetting(
    val commercialType: ProductCommonProductPaidType? = null,
    val businessType: ProductCommonBusinessType? = null,
    val settlement: ProductCommonSettlement? = null,
    val capacityExtensions: List<ProductCommonCapacityExtension>? = null,
    val chargeItems: List<ProductCommonChargeItem>? = null,
    val productAgreements: List<ProductCommonProductAgreement>? = null,
    val hasActivate: Boolean? = null,
) : BamJsonSerializable {
  /**
   * Enums, nested objects, lists and the Boolean are all handed to bamValueOrNull in the same way,
   * with nothing special-cased here.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "commercial_type" to commercialType.bamValueOrNull(),
      "business_type" to businessType.bamValueOrNull(),
      "settlement" to settlement.bamValueOrNull(),
      "capacity_extensions" to capacityExtensions.bamValueOrNull(),
      "charge_items" to chargeItems.bamValueOrNull(),
      "product_agreements" to productAgreements.bamValueOrNull(),
      "has_activate" to hasActivate.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProductCommonCommercialSetting? {
      // Null input returns null before any key is read.
      json ?: return null
      // The enum keys receive the raw BamValue without readObject. The three lists are read in two
      // steps: each element is first unwrapped by readObject and then parsed by its type's
      // fromJson.
      return ProductCommonCommercialSetting(
          commercialType = ProductCommonProductPaidType.fromJson(json.fields["commercial_type"]),
          businessType = ProductCommonBusinessType.fromJson(json.fields["business_type"]),
          settlement = readObject(json.fields["settlement"]) { ProductCommonSettlement.fromJson(it) },
          capacityExtensions = readList(json.fields["capacity_extensions"]) { readObject(it) { ProductCommonCapacityExtension.fromJson(it) } },
          chargeItems = readList(json.fields["charge_items"]) { readObject(it) { ProductCommonChargeItem.fromJson(it) } },
          productAgreements = readList(json.fields["product_agreements"]) { readObject(it) { ProductCommonProductAgreement.fromJson(it) } },
          hasActivate = readBoolean(json.fields["has_activate"]),
      )
    }
  }
}
