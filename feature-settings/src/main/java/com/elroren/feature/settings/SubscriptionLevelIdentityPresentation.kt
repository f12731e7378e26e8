/*
 * Describes how a subscription level's identity card is shown: title, subtitle, background and
 * icon asset keys, and font key.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.Color

/**
 * Unless given, fallback colors derive from backgroundKey, and lightBackground is true only for
 * PersonalFreeCard.
 */
@StabilityInferred(parameters = 0)
data class SubscriptionLevelIdentityPresentation(
    val title: String,
    val subtitle: String = "",
    val backgroundKey: SubscriptionCommerceAssetKey,
    val vipIconKey: SubscriptionCommerceAssetKey = SubscriptionCommerceAssetKey.VipIcon,
    val fontFamilyKey: String = "source-han-serif",
    val fallbackBrushColors: List<Color> = subscriptionCurrentCardFallbackBrushColors(backgroundKey),
    val lightBackground: Boolean = backgroundKey == SubscriptionCommerceAssetKey.PersonalFreeCard
)
