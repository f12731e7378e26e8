/*
 * Describes a subscription period as a unit string, a numeric length and a unit type. It converts
 * to and from a Bam object that uses the same three keys in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProductCommonSubscriptionPeriod(
    val unit: String? = null,
    val length: Double? = null,
    val unitType: ProductCommonUnitType? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonSubscriptionPeriod? {
            if (json == null) return null
            return ProductCommonSubscriptionPeriod(
                unit = json.fields["unit"].readString(),
                length = json.fields["length"].readDouble(),
                unitType = ProductCommonUnitType.fromJson(json.fields["unit_type"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "unit" to bamValueOrNull(unit),
        "length" to bamValueOrNull(length),
        "unit_type" to bamValueOrNull(unitType),
    )
}
