package com.elroren.domain.commerce

/** Represents the current subscription state for display. */
data class SubscriptionSummary(
    public val planName: String,
    public val statusText: String,
    public val renewalText: String = "",
    public val renewalCreditInfo: RenewalCreditInfo? = null,
    public val nextSubscription: NextSubscriptionSummary? = null,
    public val level: Int? = null,
    public val backgroundUrl: String = "",
    public val shortPlanName: String = "",
    public val isFreePlan: Boolean = false,
    public val canUpgrade: Boolean = false,
    public val canBuyPoints: Boolean = false,
    public val entranceLabel: String = "",
)
