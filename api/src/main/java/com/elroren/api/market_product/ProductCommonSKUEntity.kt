/*
 * Converts a product SKU to and from a BamValue object with snake_case keys. toJson writes each
 * property under its key. The companion's fromJson reads the same keys back and hands nested
 * objects and list elements to the nested types' own fromJson functions, so both key sets must be
 * changed together.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an entity can be built with any subset of
 * fields set.
 */
data class ProductCommonSKUEntity(
    val skuId: String? = null,
    val attrs: List<ProductCommonSKUAttrInfo>? = null,
    val prices: List<MarketplaceCommonPrice>? = null,
    val subscriptionInfo: ProductCommonSubscriptionExtra? = null,
    val skuTitle: String? = null,
    val pricingConfig: ProductCommonSKUPricingConfig? = null,
    val teamSeatInfo: ProductCommonTeamSeatInfo? = null,
    val cloudDriveCapacityExtra: ProductCommonCloudDriveCapacityExtra? = null
) : BamJsonSerializable {
    /**
     * skuId is held as a String but written with bamInt64NumberOrNull, not bamValueOrNull like the
     * other fields. fromJson reads it back with readInt64, so both sides treat the id as a 64-bit
     * number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sku_id" to bamInt64NumberOrNull(skuId),
        "attrs" to bamValueOrNull(attrs),
        "prices" to bamValueOrNull(prices),
        "subscription_info" to bamValueOrNull(subscriptionInfo),
        "sku_title" to bamValueOrNull(skuTitle),
        "pricing_config" to bamValueOrNull(pricingConfig),
        "team_seat_info" to bamValueOrNull(teamSeatInfo),
        "cloud_drive_capacity_extra" to bamValueOrNull(cloudDriveCapacityExtra)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonSKUEntity? {
            // A null object yields a null entity, not an instance with all fields null.
            if (json == null) return null
            // Each list element goes through readObject with its element type's fromJson, so each
            // nested type controls how its own keys are read.
            return ProductCommonSKUEntity(
                skuId = readInt64(json.fields["sku_id"]),
                attrs = readList(json.fields["attrs"]) { readObject(it, ProductCommonSKUAttrInfo.Companion::fromJson) },
                prices = readList(json.fields["prices"]) { readObject(it, MarketplaceCommonPrice.Companion::fromJson) },
                subscriptionInfo = readObject(json.fields["subscription_info"], ProductCommonSubscriptionExtra.Companion::fromJson),
                skuTitle = readString(json.fields["sku_title"]),
                pricingConfig = readObject(json.fields["pricing_config"], ProductCommonSKUPricingConfig.Companion::fromJson),
                teamSeatInfo = readObject(json.fields["team_seat_info"], ProductCommonTeamSeatInfo.Companion::fromJson),
                cloudDriveCapacityExtra = readObject(json.fields["cloud_drive_capacity_extra"], ProductCommonCloudDriveCapacityExtra.Companion::fromJson)
            )
        }
    }
}
