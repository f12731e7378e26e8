package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Represents a product SKU (Stock Keeping Unit) summary.
 *
 * A product SKU contains basic information including ID, name, description, prices, and attributes.
 *
 * @property id SKU ID (int64 format)
 * @property name SKU name
 * @property description SKU description
 * @property price Price array
 * @property attr Product attributes array
 * @property subscriptionInfo Subscription information
 * @property discountInfo Discount information
 * @property isRecommend Whether this SKU is recommended
 * @property changeType Subscription change type
 */
data class ProductSKUInfo(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val price: List<MarketplaceCommonPrice>? = null,
    val attr: List<ProductSKUAttr>? = null,
    val subscriptionInfo: ProductSubscriptionSKUDetail? = null,
    val discountInfo: ProductDiscountInfo? = null,
    val isRecommend: Boolean? = null,
    val changeType: CommonSubsChangeType? = null,
) : BamJsonSerializable {
    /**
     * The id is held as a String but written as an int64 number. The "SubscriptionInfo" key is
     * capitalised, unlike the snake_case keys around it, and fromJson reads the same spelling, so
     * the two must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "price" to bamValueOrNull(price),
        "attr" to bamValueOrNull(attr),
        "SubscriptionInfo" to bamValueOrNull(subscriptionInfo),
        "discount_info" to bamValueOrNull(discountInfo),
        "is_recommend" to bamValueOrNull(isRecommend),
        "change_type" to bamValueOrNull(changeType),
    )

    companion object {
        // Returns null only when json itself is null. Otherwise it reads back the same keys that
        // toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): ProductSKUInfo? {
            if (json == null) {
                return null
            }
            // id is read with readInt64, which pairs with the int64 number written by toJson.
            return ProductSKUInfo(
                id = readInt64(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                price = readList(json.fields["price"]) {
                    readObject(it) { item -> MarketplaceCommonPrice.fromJson(item) }
                },
                attr = readList(json.fields["attr"]) {
                    readObject(it) { item -> ProductSKUAttr.fromJson(item) }
                },
                subscriptionInfo = readObject(json.fields["SubscriptionInfo"]) {
                    ProductSubscriptionSKUDetail.fromJson(it)
                },
                discountInfo = readObject(json.fields["discount_info"]) {
                    ProductDiscountInfo.fromJson(it)
                },
                isRecommend = readBoolean(json.fields["is_recommend"]),
                changeType = CommonSubsChangeType.fromJson(json.fields["change_type"]),
            )
        }
    }
}
