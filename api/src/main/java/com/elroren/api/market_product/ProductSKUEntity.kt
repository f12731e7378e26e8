/*
 * Maps one product SKU record between its Kotlin form and the BamValue object tree used for JSON.
 * toJson writes each property under a capitalized key, and the companion's fromJson reads the same
 * eighteen keys back, so both directions must change together when a field is added or renamed.
 * Nested objects, lists and the purchase mode are handed to their own types' conversion code
 * instead of being built here. SKUID and ProductID are the two fields that go through the int64
 * helpers in both directions.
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
 * Every property is nullable and defaults to null, so a SKU can be built from any subset of
 * fields, and a key that is absent when reading leaves the matching property null.
 */
data class ProductSKUEntity(
    val sKUID: String? = null,
    val prices: List<ProductPrice>? = null,
    val attrs: List<ProductSKUAttrInfo>? = null,
    val pricesV2: List<MarketplaceCommonPrice>? = null,
    val subscriptionInfo: ProductSubscriptionExtra? = null,
    val sKUTitle: String? = null,
    val productID: String? = null,
    val entityInfo: ProductCommonProductEntity? = null,
    val chargeInfo: ProductCommonChargeSKUExtra? = null,
    val purchaseMode: ProductCommonPurchaseMode? = null,
    val usageBasedConfig: ProductCommonUsageBasedConfig? = null,
    val pricingConfig: ProductCommonSKUPricingConfig? = null,
    val saleChannel: String? = null,
    val distributor: String? = null,
    val memberFreeQuotaConfig: ProductCommonMemberFreeQuotaConfig? = null,
    val teamSeatInfo: ProductCommonTeamSeatInfo? = null,
    val externalSKU: ProductCommonSKUExternalInfo? = null,
    val cloudDriveCapacityExtra: ProductCommonCloudDriveCapacityExtra? = null
) : BamJsonSerializable {
    // IDs are kept as strings here but written as int64 numbers
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "SKUID" to bamInt64NumberOrNull(sKUID),
        "Prices" to bamValueOrNull(prices),
        "Attrs" to bamValueOrNull(attrs),
        "PricesV2" to bamValueOrNull(pricesV2),
        "SubscriptionInfo" to bamValueOrNull(subscriptionInfo),
        "SKUTitle" to bamValueOrNull(sKUTitle),
        "ProductID" to bamInt64NumberOrNull(productID),
        "EntityInfo" to bamValueOrNull(entityInfo),
        "ChargeInfo" to bamValueOrNull(chargeInfo),
        "PurchaseMode" to bamValueOrNull(purchaseMode),
        "UsageBasedConfig" to bamValueOrNull(usageBasedConfig),
        "PricingConfig" to bamValueOrNull(pricingConfig),
        "SaleChannel" to bamValueOrNull(saleChannel),
        "Distributor" to bamValueOrNull(distributor),
        "MemberFreeQuotaConfig" to bamValueOrNull(memberFreeQuotaConfig),
        "TeamSeatInfo" to bamValueOrNull(teamSeatInfo),
        "ExternalSKU" to bamValueOrNull(externalSKU),
        "CloudDriveCapacityExtra" to bamValueOrNull(cloudDriveCapacityExtra)
    )

    /**
     * Holds the reading direction, kept on the companion so callers can decode without an
     * instance.
     */
    companion object {
        // A null object yields a null SKU rather than an empty one; otherwise each property is
        // read from the key toJson writes it under, e.g. sKUID from "SKUID" and productID from
        // "ProductID", both through readInt64 so they come back as strings. purchaseMode is the
        // only field that passes its raw value straight to its type's fromJson instead of going
        // through readObject.
        fun fromJson(json: BamValue.ObjectValue?): ProductSKUEntity? = if (json == null) null else ProductSKUEntity(
            sKUID = readInt64(json.fields.get("SKUID")),
            prices = readList(json.fields.get("Prices")) {
                // Each list element is decoded on its own as a ProductPrice object.
                readObject(it, ProductPrice::fromJson)
            },
            attrs = readList(json.fields.get("Attrs")) {
                // Each attribute element goes through ProductSKUAttrInfo's own decoder.
                readObject(it, ProductSKUAttrInfo::fromJson)
            },
            pricesV2 = readList(json.fields.get("PricesV2")) {
                // PricesV2 is read exactly like Prices, but its elements become
                // MarketplaceCommonPrice objects.
                readObject(it, MarketplaceCommonPrice::fromJson)
            },
            subscriptionInfo = readObject(json.fields.get("SubscriptionInfo"), ProductSubscriptionExtra::fromJson),
            sKUTitle = readString(json.fields.get("SKUTitle")),
            productID = readInt64(json.fields.get("ProductID")),
            entityInfo = readObject(json.fields.get("EntityInfo"), ProductCommonProductEntity::fromJson),
            chargeInfo = readObject(json.fields.get("ChargeInfo"), ProductCommonChargeSKUExtra::fromJson),
            purchaseMode = ProductCommonPurchaseMode.fromJson(json.fields.get("PurchaseMode")),
            usageBasedConfig = readObject(json.fields.get("UsageBasedConfig"), ProductCommonUsageBasedConfig::fromJson),
            pricingConfig = readObject(json.fields.get("PricingConfig"), ProductCommonSKUPricingConfig::fromJson),
            saleChannel = readString(json.fields.get("SaleChannel")),
            distributor = readString(json.fields.get("Distributor")),
            memberFreeQuotaConfig = readObject(json.fields.get("MemberFreeQuotaConfig"), ProductCommonMemberFreeQuotaConfig::fromJson),
            teamSeatInfo = readObject(json.fields.get("TeamSeatInfo"), ProductCommonTeamSeatInfo::fromJson),
            externalSKU = readObject(json.fields.get("ExternalSKU"), ProductCommonSKUExternalInfo::fromJson),
            cloudDriveCapacityExtra = readObject(json.fields.get("CloudDriveCapacityExtra"), ProductCommonCloudDriveCapacityExtra::fromJson)
        )
    }
}
