/*
 * Maps one product SKU between this Kotlin data class and the BamValue object tree used by the API
 * layer. toJson writes each property under a snake_case key, and the companion fromJson reads the
 * same keys back into a new instance. Nested price, subsidy, usage and capacity data are handed to
 * their own types for conversion. Every property is nullable and defaults to null, so a SKU can be
 * built with only the fields at hand.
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
 * A SKU of a product as the public API shows it: the fields of AdminApiSKUInfo plus what a buyer
 * sees (consumer price, description, highlights, usage quota, cloud drive capacity, promotion
 * tags). id is a String in Kotlin but goes out as an int64 number in JSON.
 */
data class PublicApiSKUInfo(
    val id: String? = null,
    val purchaseMode: ProductCommonPurchaseMode? = null,
    val priceType: ProductCommonPriceType? = null,
    val subscriptionSkuInfo: ProductCommonSubscriptionExtra? = null,
    val originPrice: MarketplaceCommonPrice? = null,
    val subsidyInfo: ProductCommonSubsidyConfig? = null,
    val priceV2: List<MarketplaceCommonPrice>? = null,
    val consumerPriceInfo: ProductCommonConsumerPriceInfo? = null,
    val description: String? = null,
    val highlights: List<String>? = null,
    val usageBasedConfig: ProductCommonUsageBasedConfig? = null,
    val cloudDriveCapacityExtra: ProductCommonCloudDriveCapacityExtra? = null,
    val opTags: List<ProductCommonOpTagType>? = null,
) : BamJsonSerializable {
    /**
     * Keys here must stay in step with those read in fromJson. id goes through
     * bamInt64NumberOrNull rather than bamValueOrNull so that its String is written as a number,
     * while every other property, nested types, lists and strings alike, goes through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "purchase_mode" to bamValueOrNull(purchaseMode),
        "price_type" to bamValueOrNull(priceType),
        "subscription_sku_info" to bamValueOrNull(subscriptionSkuInfo),
        "origin_price" to bamValueOrNull(originPrice),
        "subsidy_info" to bamValueOrNull(subsidyInfo),
        "price_v2" to bamValueOrNull(priceV2),
        "consumer_price_info" to bamValueOrNull(consumerPriceInfo),
        "description" to bamValueOrNull(description),
        "highlights" to bamValueOrNull(highlights),
        "usage_based_config" to bamValueOrNull(usageBasedConfig),
        "cloud_drive_capacity_extra" to bamValueOrNull(cloudDriveCapacityExtra),
        "op_tags" to bamValueOrNull(opTags),
    )

    companion object {
        // Returns null only for null input; any non-null object yields a SKU. Nested objects are
        // read with readObject plus their own fromJson, and lists with readList plus a per-element
        // reader. purchaseMode, priceType and each opTags element pass the raw field value
        // straight to their type's fromJson, without readObject.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSKUInfo? = json?.let {
            // The lambda reads json, which is already smart-cast to non-null, instead of its
            // implicit it. In the priceV2 line the inner it is each list element.
            PublicApiSKUInfo(
                id = readInt64(json.fields["id"]),
                purchaseMode = ProductCommonPurchaseMode.fromJson(json.fields["purchase_mode"]),
                priceType = ProductCommonPriceType.fromJson(json.fields["price_type"]),
                subscriptionSkuInfo = readObject(json.fields["subscription_sku_info"]) { ProductCommonSubscriptionExtra.fromJson(it) },
                originPrice = readObject(json.fields["origin_price"]) { MarketplaceCommonPrice.fromJson(it) },
                subsidyInfo = readObject(json.fields["subsidy_info"]) { ProductCommonSubsidyConfig.fromJson(it) },
                priceV2 = readList(json.fields["price_v2"]) { readObject(it) { MarketplaceCommonPrice.fromJson(it) } },
                consumerPriceInfo = readObject(json.fields["consumer_price_info"]) { ProductCommonConsumerPriceInfo.fromJson(it) },
                description = readString(json.fields["description"]),
                highlights = readList(json.fields["highlights"]) { readString(it) },
                usageBasedConfig = readObject(json.fields["usage_based_config"]) { ProductCommonUsageBasedConfig.fromJson(it) },
                cloudDriveCapacityExtra = readObject(json.fields["cloud_drive_capacity_extra"]) { ProductCommonCloudDriveCapacityExtra.fromJson(it) },
                opTags = readList(json.fields["op_tags"]) { ProductCommonOpTagType.fromJson(it) },
            )
        }
    }
}
