/*
 * Holds monthly and annual subscription price figures and a veteran free-upgrade flag, and
 * converts them to and from a BamValue object keyed by snake_case names. toJson writes every
 * property under its key, and the companion fromJson reads the same keys back with readDouble and
 * readBoolean. The two key lists must stay in step for a value to survive a round trip.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

/**
 * Every property is nullable and defaults to null, so an instance can be built from only the
 * figures a caller has. A field left null is still passed through bamValueOrNull under its key.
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
    /** 年度套餐折合每月售价 */
    val annualPerMonthPriceRoughly: Double? = null,
) : BamJsonSerializable {
    /**
     * The key strings here are the wire format and must match the ones in fromJson character for
     * character. Renaming a Kotlin property leaves its key unchanged.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "monthly_price" to monthlyPrice.bamValueOrNull(),
        "monthly_orgin_price" to monthlyOrginPrice.bamValueOrNull(),
        "annual_price" to annualPrice.bamValueOrNull(),
        "annual_orgin_price" to annualOrginPrice.bamValueOrNull(),
        "annual_discount" to annualDiscount.bamValueOrNull(),
        "annual_per_month_price" to annualPerMonthPrice.bamValueOrNull(),
        "annual_discount_price" to annualDiscountPrice.bamValueOrNull(),
        "monthly_first_month_price" to monthlyFirstMonthPrice.bamValueOrNull(),
        "monthly_next_month_price" to monthlyNextMonthPrice.bamValueOrNull(),
        "monthly_first_month_discount" to monthlyFirstMonthDiscount.bamValueOrNull(),
        "monthly_next_month_discount" to monthlyNextMonthDiscount.bamValueOrNull(),
        "annual_next_year_price" to annualNextYearPrice.bamValueOrNull(),
        "free_upgrade_for_veteran_user" to freeUpgradeForVeteranUser.bamValueOrNull(),
        "annual_per_month_price_roughly" to annualPerMonthPriceRoughly.bamValueOrNull(),
    )

    companion object {
        // A null input object yields a null result rather than an empty instance. A non-null
        // object always yields an instance, and each field is read from its own key independently
        // of the others.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPriceInfo? = json?.let {
            // freeUpgradeForVeteranUser is the only field read with readBoolean; all the others go
            // through readDouble.
            SubscriptionPriceInfo(
                monthlyPrice = it.fields["monthly_price"].readDouble(),
                monthlyOrginPrice = it.fields["monthly_orgin_price"].readDouble(),
                annualPrice = it.fields["annual_price"].readDouble(),
                annualOrginPrice = it.fields["annual_orgin_price"].readDouble(),
                annualDiscount = it.fields["annual_discount"].readDouble(),
                annualPerMonthPrice = it.fields["annual_per_month_price"].readDouble(),
                annualDiscountPrice = it.fields["annual_discount_price"].readDouble(),
                monthlyFirstMonthPrice = it.fields["monthly_first_month_price"].readDouble(),
                monthlyNextMonthPrice = it.fields["monthly_next_month_price"].readDouble(),
                monthlyFirstMonthDiscount = it.fields["monthly_first_month_discount"].readDouble(),
                monthlyNextMonthDiscount = it.fields["monthly_next_month_discount"].readDouble(),
                annualNextYearPrice = it.fields["annual_next_year_price"].readDouble(),
                freeUpgradeForVeteranUser = it.fields["free_upgrade_for_veteran_user"].readBoolean(),
                annualPerMonthPriceRoughly = it.fields["annual_per_month_price_roughly"].readDouble(),
            )
        }
    }
}
