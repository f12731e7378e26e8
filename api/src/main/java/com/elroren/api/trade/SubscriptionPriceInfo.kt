/*
 * Converts a set of optional subscription price figures between a typed Kotlin value and the
 * BamValue object form. toJson writes each property under a fixed snake_case key, and the
 * companion fromJson reads the same keys back, using readDouble for every price field and
 * readBoolean for the single flag. The two key lists must stay identical for a value to survive a
 * toJson then fromJson round trip.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

/**
 * Every property defaults to null, so a caller can build an instance with only the figures it
 * knows, such as SubscriptionPriceInfo(monthlyPrice = 9.99).
 */
data class SubscriptionPriceInfo(
    val monthlyPrice: Double? = null,
    val monthlyOrginPrice: Double? = null,
    val annualPrice: Double? = null,
    val annualOrginPrice: Double? = null,
    val annualDiscount: Double? = null,
    val annualPerMonthPrice: Double? = null,
    val annualDiscountPrice: Double? = null,
    val monthlyFirstMonthPrice: Double? = null,
    val monthlyNextMonthPrice: Double? = null,
    val monthlyFirstMonthDiscount: Double? = null,
    val monthlyNextMonthDiscount: Double? = null,
    val annualNextYearPrice: Double? = null,
    val freeUpgradeForVeteranUser: Boolean? = null,
    val annualPerMonthPriceRoughly: Double? = null
) : BamJsonSerializable {
    /**
     * Each property goes through bamValueOrNull, so null properties are left to that helper rather
     * than skipped here, and the map always lists the same fourteen keys.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "monthly_price" to bamValueOrNull(monthlyPrice),
        "monthly_orgin_price" to bamValueOrNull(monthlyOrginPrice),
        "annual_price" to bamValueOrNull(annualPrice),
        "annual_orgin_price" to bamValueOrNull(annualOrginPrice),
        "annual_discount" to bamValueOrNull(annualDiscount),
        "annual_per_month_price" to bamValueOrNull(annualPerMonthPrice),
        "annual_discount_price" to bamValueOrNull(annualDiscountPrice),
        "monthly_first_month_price" to bamValueOrNull(monthlyFirstMonthPrice),
        "monthly_next_month_price" to bamValueOrNull(monthlyNextMonthPrice),
        "monthly_first_month_discount" to bamValueOrNull(monthlyFirstMonthDiscount),
        "monthly_next_month_discount" to bamValueOrNull(monthlyNextMonthDiscount),
        "annual_next_year_price" to bamValueOrNull(annualNextYearPrice),
        "free_upgrade_for_veteran_user" to bamValueOrNull(freeUpgradeForVeteranUser),
        "annual_per_month_price_roughly" to bamValueOrNull(annualPerMonthPriceRoughly)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPriceInfo? {
            // A null object yields a null result rather than an instance with every field null, so
            // callers can tell an absent price block from an empty one.
            if (json == null) return null
            // A key missing from json.fields makes the map lookup return null, which is then
            // passed to readDouble or readBoolean; these key strings mirror those in toJson.
            return SubscriptionPriceInfo(
                monthlyPrice = readDouble(json.fields["monthly_price"]),
                monthlyOrginPrice = readDouble(json.fields["monthly_orgin_price"]),
                annualPrice = readDouble(json.fields["annual_price"]),
                annualOrginPrice = readDouble(json.fields["annual_orgin_price"]),
                annualDiscount = readDouble(json.fields["annual_discount"]),
                annualPerMonthPrice = readDouble(json.fields["annual_per_month_price"]),
                annualDiscountPrice = readDouble(json.fields["annual_discount_price"]),
                monthlyFirstMonthPrice = readDouble(json.fields["monthly_first_month_price"]),
                monthlyNextMonthPrice = readDouble(json.fields["monthly_next_month_price"]),
                monthlyFirstMonthDiscount = readDouble(json.fields["monthly_first_month_discount"]),
                monthlyNextMonthDiscount = readDouble(json.fields["monthly_next_month_discount"]),
                annualNextYearPrice = readDouble(json.fields["annual_next_year_price"]),
                freeUpgradeForVeteranUser = readBoolean(json.fields["free_upgrade_for_veteran_user"]),
                annualPerMonthPriceRoughly = readDouble(json.fields["annual_per_month_price_roughly"])
            )
        }
    }
}
