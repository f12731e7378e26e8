/*
 * Fixed layout sizes for the campaign banner, its action button and its page indicator, each taken
 * from the theme's Spacing.app token function.
 */
package com.elroren.feature.settings

import com.elroren.ui.theme.CozeTokens

/**
 * 活动横幅（图文 Banner）的版式尺寸。
 */
internal object SettingsCampaignBannerMetrics {
    /**
     * Banner height is 44, so the 28-high button fits inside it.
     */
    val height = CozeTokens.Spacing.app(44)
    val horizontalPadding = CozeTokens.Spacing.app(12)
    val contentGap = CozeTokens.Spacing.app(10)
    val titleGap = CozeTokens.Spacing.app(6)
    val iconSize = CozeTokens.Spacing.app(16)
    val actionGap = CozeTokens.Spacing.app(4)
    val buttonHeight = CozeTokens.Spacing.app(28)
    val buttonHorizontalPadding = CozeTokens.Spacing.app(12)
    val buttonRadius = CozeTokens.Spacing.app(6)
    val bannerRadius = CozeTokens.Spacing.app(8)
    val indicatorGap = CozeTokens.Spacing.app(4)
}
