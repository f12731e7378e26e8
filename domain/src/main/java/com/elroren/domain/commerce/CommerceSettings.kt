/*
 * Holds commerce configuration as one data class with read-only properties: plan and level lists,
 * Int- and String-keyed text maps, a redeem-entry flag, and nested payment, activity-reward and
 * upgrade-dialog settings.
 */
package com.elroren.domain.commerce

import com.elroren.domain.settings.UpgradeDialogSettings

/**
 * Every list and map defaults to null rather than empty, so readers must null-check them; the
 * nested settings objects and the Boolean default to non-null values, so CommerceSettings() builds
 * with no arguments.
 */
data class CommerceSettings(
    val showSubscriptionPlan: List<Int>? = null,
    val showTeamSubscriptionPlan: List<Int>? = null,
    val userLevelText: Map<Int, String>? = null,
    val userLevelTextSimple: Map<Int, String>? = null,
    val subscriptionBackgrounds: Map<Int, String>? = null,
    val enableUpgradeLevel: List<Int>? = null,
    val webUpgradeLevel: List<Int>? = null,
    val noticeScene: String? = null,
    val activityRewardSetting: ActivityRewardSetting = ActivityRewardSetting(),
    val userLevelEntranceLabel: Map<Int, String>? = null,
    val subscriptionTextMap: Map<String, String>? = null,
    val subscriptionTextMapBySku: Map<String, Map<String, String>>? = null,
    val paymentConfig: CommercePaymentConfig = CommercePaymentConfig(),
    val driveCommerceTextMap: Map<String, String>? = null,
    val showRedeemCodeEntry: Boolean = false,
    val redeemMessageMap: Map<String, String>? = null,
    val inclineCoinUrlMap: Map<Int, String>? = null,
    val upgradeDialogConfig: UpgradeDialogSettings = UpgradeDialogSettings(),
    val agentTemplateUpgradeDialog: AgentTemplateUpgradeDialogConfig = AgentTemplateUpgradeDialogConfig()
)
