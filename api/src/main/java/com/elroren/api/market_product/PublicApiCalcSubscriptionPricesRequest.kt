/*
 * Wraps the one input of a subscription price calculation, a monthly base price, in a BamValue
 * object under the key "monthly_base_price". Reading hands the nested value to
 * MarketplaceCommonPrice.fromJson, so the price's inner format is set there.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * CalcSubscriptionPricesRequest
 */
data class PublicApiCalcSubscriptionPricesRequest(
    val monthlyBasePrice: MarketplaceCommonPrice? = null,
) : BamJsonSerializable {
    /** 序列化为 BamValue.ObjectValue */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "monthly_base_price" to bamValueOrNull(monthlyBasePrice),
        )

    companion object {
        /** 从 BamValue.ObjectValue 反序列化，json 为 null 时返回 null */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCalcSubscriptionPricesRequest? {
            if (json == null) return null
            return PublicApiCalcSubscriptionPricesRequest(
                monthlyBasePrice = readObject(json.fields["monthly_base_price"]) { MarketplaceCommonPrice.fromJson(it) },
            )
        }
    }
}
