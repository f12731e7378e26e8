/*
 * Bundles the launch options for a subscription flow into one immutable value. Every property has
 * a default, so callers set only the values that differ.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionVersionTab

/**
 * Defaults are the Auto presentation, the Personal tab, default type "annual", and both display
 * flags true. The remaining text fields default to empty strings and the nullable fields to null.
 */
data class SubscriptionLaunchParams(
    val presentation: SubscriptionPresentation = SubscriptionPresentation.Auto,
    val from: String = "",
    val position: String = "",
    val targetType: String = "",
    val targetName: String = "",
    val recommendLevel: Int? = null,
    val minLevel: Int? = null,
    val defaultType: String = "annual",
    val benefitCode: String = "",
    val benefitType: Int? = null,
    val contentScene: String = "",
    val defaultVersionTab: SubscriptionVersionTab = SubscriptionVersionTab.Personal,
    val activityAttribution: SubscriptionActivityAttribution? = null,
    val displaySingleMonthPlan: Boolean = true,
    val showUpgradePlanSelector: Boolean = true,
    val upgradeHeaderImageUrl: String = "",
    val secondaryActionId: String = "",
    val secondaryActionText: String = "",
    val secondaryActionHint: String = "",
    val exitActionId: String = "",
    val activatedActionId: String = "",
)
