/*
 * Moves a product's price breakdown to and from a BAM object, using the same snake_case keys in
 * both directions. Every price is a String in Kotlin and passes through the int64 helpers. Only
 * discount is a Double, and it is handled by bamValueOrNull and readDouble.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class ProductPriceInfo(
    val originPrice: String? = null,
    val actualPrice: String? = null,
    val firstPeriodPrice: String? = null,
    val nextPeriodPrice: String? = null,
    val discount: Double? = null,
    val perMonthPrice: String? = null,
    val perMonthPriceRoughly: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must stay identical to the ones fromJson reads, or a round trip through toJson
     * and fromJson loses that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "origin_price" to originPrice.bamInt64NumberOrNull(),
        "actual_price" to actualPrice.bamInt64NumberOrNull(),
        "first_period_price" to firstPeriodPrice.bamInt64NumberOrNull(),
        "next_period_price" to nextPeriodPrice.bamInt64NumberOrNull(),
        "discount" to discount.bamValueOrNull(),
        "per_month_price" to perMonthPrice.bamInt64NumberOrNull(),
        "per_month_price_roughly" to perMonthPriceRoughly.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductPriceInfo? {
            // A null object returns null rather than a ProductPriceInfo whose fields are all null.
            if (json == null) return null
            return ProductPriceInfo(
                originPrice = json.fields["origin_price"].readInt64(),
                actualPrice = json.fields["actual_price"].readInt64(),
                firstPeriodPrice = json.fields["first_period_price"].readInt64(),
                nextPeriodPrice = json.fields["next_period_price"].readInt64(),
                discount = json.fields["discount"].readDouble(),
                perMonthPrice = json.fields["per_month_price"].readInt64(),
                perMonthPriceRoughly = json.fields["per_month_price_roughly"].readInt64(),
            )
        }
    }
}
