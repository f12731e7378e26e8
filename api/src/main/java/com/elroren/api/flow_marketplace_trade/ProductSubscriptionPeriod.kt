/*
 * Represents a subscription period: a length with its unit, which is kept both as a unit string
 * and as a ProductUnitType. It is mapped to and from a BamValue object under the keys unit, length
 * and unit_type.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProductSubscriptionPeriod(
    val unit: String? = null,
    val length: Double? = null,
    val unitType: ProductUnitType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "unit" to bamValueOrNull(unit),
            "length" to bamValueOrNull(length),
            "unit_type" to bamValueOrNull(unitType),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductSubscriptionPeriod? {
            if (json == null) {
                return null
            }
            return ProductSubscriptionPeriod(
                unit = readString(json.fields["unit"]),
                length = readDouble(json.fields["length"]),
                unitType = ProductUnitType.fromJson(json.fields["unit_type"]),
            )
        }
    }
}
