/*
 * Holds one SKU of a marketplace product and converts it to and from a BamValue object tree.
 * toJson writes each property under a fixed key and fromJson reads the same keys back. Prices,
 * attributes, subscription details and discount details are built by their own types' fromJson
 * methods. The two key lists must be kept in step, or a field written by one side is lost on the
 * other.
 */
package com.elroren.api.flow_marketplace_trade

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
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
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
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductSKUInfo? {
            // A null object yields a null SKU rather than an instance whose properties are all
            // null.
            if (json == null) {
                return null
            }
            return ProductSKUInfo(
                id = readInt64(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                price = readList(json.fields["price"]) { item -> readObject(item) { value -> MarketplaceCommonPrice.fromJson(value) } },
                attr = readList(json.fields["attr"]) { item -> readObject(item) { value -> ProductSKUAttr.fromJson(value) } },
                subscriptionInfo = readObject(json.fields["SubscriptionInfo"]) { value -> ProductSubscriptionSKUDetail.fromJson(value) },
                discountInfo = readObject(json.fields["discount_info"]) { value -> ProductDiscountInfo.fromJson(value) },
                isRecommend = readBoolean(json.fields["is_recommend"]),
                changeType = CommonSubsChangeType.fromJson(json.fields["change_type"]),
            )
        }
    }
}
