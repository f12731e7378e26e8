/*
 * Carries the fields of an admin update to one global product SKU and converts them to and from a
 * BamValue object. toJson writes each property under a snake_case key, and the companion fromJson
 * reads the same six keys back into a new instance. Every property defaults to null, so a caller
 * can set only the fields it needs.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiAdminUpdateGlobalProductSKURequest(
    val productId: String? = null,
    val skuId: String? = null,
    val skuTitle: String? = null,
    val price: MarketplaceCommonPrice? = null,
    val pricingConfig: ProductCommonSKUPricingConfig? = null,
    val cloudDriveCapacityExtra: ProductCommonCloudDriveCapacityExtra? = null,
) : BamJsonSerializable {
    /**
     * productId and skuId are Kotlin strings, yet they go through the int64 helpers here and
     * through readInt64 in fromJson, while skuTitle uses the plain value helper. Keep each pair
     * matched when changing a field's type.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to bamInt64NumberOrNull(productId),
        "sku_id" to bamInt64NumberOrNull(skuId),
        "sku_title" to bamValueOrNull(skuTitle),
        "price" to bamValueOrNull(price),
        "pricing_config" to bamValueOrNull(pricingConfig),
        "cloud_drive_capacity_extra" to bamValueOrNull(cloudDriveCapacityExtra),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminUpdateGlobalProductSKURequest? {
            // A null input returns null rather than a request with all fields null.
            if (json == null) return null
            return AdminApiAdminUpdateGlobalProductSKURequest(
                productId = readInt64(json.fields["product_id"]),
                skuId = readInt64(json.fields["sku_id"]),
                skuTitle = readString(json.fields["sku_title"]),
                price = readObject(json.fields["price"], MarketplaceCommonPrice::fromJson),
                pricingConfig = readObject(json.fields["pricing_config"], ProductCommonSKUPricingConfig::fromJson),
                cloudDriveCapacityExtra = readObject(json.fields["cloud_drive_capacity_extra"], ProductCommonCloudDriveCapacityExtra::fromJson),
            )
        }
    }
}
