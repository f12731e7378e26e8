/*
 * Converts a cost price to and from a BamValue object keyed price_type, value, price_conditions
 * and unit. toJson and the companion fromJson must use the same four keys to round-trip.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class ApiCostPrice (
    val priceType: CommonCostBalanceType? = null,
    val value: Double? = null,
    val priceConditions: List<String>? = null,
    val unit: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "price_type" to bamValueOrNull(priceType),
            "value" to bamValueOrNull(value),
            "price_conditions" to bamValueOrNull(priceConditions),
            "unit" to bamValueOrNull(unit)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiCostPrice? {
            if (json == null) return null
            // The price type is parsed through CommonCostBalanceType's own fromJson, and the list
            // is built by reading each item as a string in the per-item lambda.
            return ApiCostPrice(
                priceType = CommonCostBalanceType.fromJson(json.fields["price_type"]),
                value = json.fields["value"].readDouble(),
                priceConditions = json.fields["price_conditions"].readList { __item -> __item.readString() },
                unit = json.fields["unit"].readString()
            )
        }
    }
}
