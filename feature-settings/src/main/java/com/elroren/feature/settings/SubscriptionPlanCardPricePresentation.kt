/*
 * Display strings for a plan card's current and original price; secondaryText is nullable.
 */
package com.elroren.feature.settings

internal data class SubscriptionPlanCardPricePresentation(
    val mainPrice: String,
    val mainUnitText: String,
    val originalPrice: String,
    val originalUnitText: String,
    val secondaryText: String?,
    val discountText: String,
)
