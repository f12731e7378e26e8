package com.elroren.domain.commerce

/** A purchasable subscription SKU together with its display prices. */
data class SubscriptionSku(
    public val goodsId: String,
    public val planType: SubscriptionPlanType,
    public val bindSeatCount: Int? = null,
    public val pointsAmount: String = "",
    public val price: String = "",
    public val originalPrice: String = "",
    public val nextPeriodPrice: String = "",
    public val annualRenewalPrice: String = "",
    public val perMonthPrice: String = "",
    public val discountPercent: Double? = null,
    public val discountText: String = "",
    public val recommended: Boolean = false,
    public val platformProductId: String = "",
    public val changeType: SubscriptionChangeType = SubscriptionChangeType.Unknown(0),
)
