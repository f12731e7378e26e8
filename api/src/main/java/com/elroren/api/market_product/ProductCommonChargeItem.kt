/*
 * Models one charge item of a market product (free quota, code, price, unit, configuration code,
 * billing mode and cost type) and round-trips it through a JSON-like object. toJson emits all
 * seven properties under snake_case keys, and fromJson reads those same keys back. Any renamed key
 * must change in both places, or values written by one side will not be read by the other.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProductCommonChargeItem(
    val freeQuota: Double? = null,
    val code: String? = null,
    val price: Double? = null,
    val unit: String? = null,
    val configurationCode: String? = null,
    val billingCostMode: String? = null,
    val costType: ProductCommonChargeItemCostType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "free_quota" to bamValueOrNull(freeQuota),
            "code" to bamValueOrNull(code),
            "price" to bamValueOrNull(price),
            "unit" to bamValueOrNull(unit),
            "configuration_code" to bamValueOrNull(configurationCode),
            "billing_cost_mode" to bamValueOrNull(billingCostMode),
            "cost_type" to bamValueOrNull(costType)
        )
    }

    companion object {
        /**
         * A null object yields null rather than an item with every field unset. Strings and
         * doubles are read straight from their keys, while cost_type goes through the enum lookup,
         * so an unknown code becomes a null costType.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonChargeItem? {
            json ?: return null
            return ProductCommonChargeItem(
                freeQuota = json.fields["free_quota"].readDouble(),
                code = json.fields["code"].readString(),
                price = json.fields["price"].readDouble(),
                unit = json.fields["unit"].readString(),
                configurationCode = json.fields["configuration_code"].readString(),
                billingCostMode = json.fields["billing_cost_mode"].readString(),
                costType = ProductCommonChargeItemCostType.fromJson(json.fields["cost_type"])
            )
        }
    }
}
