package com.elroren.feature.settings

/**
 * Plain independent flags; no combination between them is enforced here.
 */
data class SettingsCommercePresentation(
    val loadCommerceData: Boolean,
    val showSubscriptionCard: Boolean,
    val showCommerceNotices: Boolean,
    val showCommerceEntries: Boolean,
    val showVersionSwitch: Boolean,
    val showPointsUsage: Boolean,
    val showRedeemCode: Boolean,
)
