/*
 * Carries one pricing rule between its Kotlin form and a BAM object with snake_case keys: toJson
 * writes each field under its key, and fromJson reads each field back from the same key. The
 * nested rule, calculation type and unit price go through their own fromJson and bamValueOrNull.
 * Minimum and maximum stay as String in Kotlin and pass through the int64 helpers in both
 * directions.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class PriceRulePricingRule(
    val rule: CommonAmountType? = null,
    val calculationType: CommonDiscountCalculationType? = null,
    val discount: Double? = null,
    val minimum: String? = null,
    val maximum: String? = null,
    val unitPrice: MarketplaceCommonPrice? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "rule" to rule.bamValueOrNull(),
        "calculation_type" to calculationType.bamValueOrNull(),
        "discount" to discount.bamValueOrNull(),
        "minimum" to minimum.bamInt64NumberOrNull(),
        "maximum" to maximum.bamInt64NumberOrNull(),
        "unit_price" to unitPrice.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PriceRulePricingRule? {
            // A null object yields null rather than a rule with every field null, so callers must
            // handle a missing rule separately from an empty one.
            if (json == null) return null
            return PriceRulePricingRule(
                rule = CommonAmountType.fromJson(json.fields["rule"]),
                calculationType = CommonDiscountCalculationType.fromJson(json.fields["calculation_type"]),
                discount = json.fields["discount"].readDouble(),
                minimum = json.fields["minimum"].readInt64(),
                maximum = json.fields["maximum"].readInt64(),
                unitPrice = json.fields["unit_price"].readObject { MarketplaceCommonPrice.fromJson(it) },
            )
        }
    }
}
