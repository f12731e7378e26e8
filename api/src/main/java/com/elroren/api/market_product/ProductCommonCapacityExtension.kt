/*
 * Holds the optional capacity settings of a market product and converts them to and from a
 * JSON-like object whose snake_case keys mirror the property names. toJson writes every property
 * under its key through bamValueOrNull. fromJson reads the same keys back and hands the capacity
 * type to its enum lookup.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

data class ProductCommonCapacityExtension(
    val capacityType: ProductCommonCapacityType? = null,
    val userLevel: Double? = null,
    val defaultAmount: Double? = null,
    val maxAmount: Double? = null,
    val isSupportExtension: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "capacity_type" to bamValueOrNull(capacityType),
            "user_level" to bamValueOrNull(userLevel),
            "default_amount" to bamValueOrNull(defaultAmount),
            "max_amount" to bamValueOrNull(maxAmount),
            "is_support_extension" to bamValueOrNull(isSupportExtension)
        )
    }

    companion object {
        /**
         * Returns null for a null object rather than an empty extension. An unrecognised
         * capacity_type value leaves capacityType null, because the enum lookup finds no matching
         * entry.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonCapacityExtension? {
            json ?: return null
            return ProductCommonCapacityExtension(
                capacityType = ProductCommonCapacityType.fromJson(json.fields["capacity_type"]),
                userLevel = json.fields["user_level"].readDouble(),
                defaultAmount = json.fields["default_amount"].readDouble(),
                maxAmount = json.fields["max_amount"].readDouble(),
                isSupportExtension = json.fields["is_support_extension"].readBoolean()
            )
        }
    }
}
