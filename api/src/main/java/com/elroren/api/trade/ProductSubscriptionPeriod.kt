/*
 * Converts a subscription period (a unit string, a Double length and a unit type) to and from a
 * BamValue object; ProductSubscriptionAutoRenewSKU.fromJson calls into this parser for each of its
 * period fields.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Subscription unit.
 *
 * Represents a period for subscription products.
 *
 * @property unit Unit
 * @property length Number of units
 * @property unitType Unit type
 */
data class ProductSubscriptionPeriod(
    val unit: String? = null,
    val length: Double? = null,
    val unitType: ProductUnitType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "unit" to bamValueOrNull(unit),
        "length" to bamValueOrNull(length),
        "unit_type" to bamValueOrNull(unitType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductSubscriptionPeriod? {
            if (json == null) {
                return null
            }
            // The unit_type field goes to ProductUnitType.fromJson as the raw field, not through
            // readObject, so that parser gets the field value, or null when the key is absent.
            return ProductSubscriptionPeriod(
                unit = readString(json.fields["unit"]),
                length = readDouble(json.fields["length"]),
                unitType = ProductUnitType.fromJson(json.fields["unit_type"]),
            )
        }
    }
}
