/*
 * Describes the request for an admin subscription product detail lookup, keyed by product type and
 * product ID, and converts it to and from BamValue.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class SubscriptionAdminGetSubscriptionProductDetailRequest(
    /** 商品类型 */
    val productType: ProductCommonProductEntityType? = null,
    /** 商品ID */
    val productId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_type" to bamValueOrNull(this.productType),
        "product_id" to bamInt64NumberOrNull(this.productId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionAdminGetSubscriptionProductDetailRequest? {
            if (json == null) return null
            return SubscriptionAdminGetSubscriptionProductDetailRequest(
                productType = ProductCommonProductEntityType.fromJson(json.fields["product_type"]),
                productId = readInt64(json.fields["product_id"]),
            )
        }
    }
}
