package com.elroren.feature.settings

import com.elroren.ui.theme.CozeTokens

/**
 * 活动横幅（图文 Banner）的版式尺寸。
 */
internal object SettingsCampaignBannerMetrics {
    /**
     * Arguments relate: buttonHeight 28 and iconSize 16 are both below height 44, so they fit the
     * banner row.
     */
    val height = CozeTokens.Spacing.app_u2uoSUM_2(44)
    val horizontalPadding = CozeTokens.Spacing.app_u2uoSUM_2(12)
    val contentGap = CozeTokens.Spacing.app_u2uoSUM_2(10)
    val titleGap = CozeTokens.Spacing.app_u2uoSUM_2(6)
    val iconSize = CozeTokens.Spacing.app_u2uoSUM_2(16)
    val actionGap = CozeTokens.Spacing.app_u2uoSUM_2(4)
    val buttonHeight = CozeTokens.Spacing.app_u2uoSUM_2(28)
    val buttonHorizontalPadding = CozeTokens.Spacing.app_u2uoSUM_2(12)
    val buttonRadius = CozeTokens.Spacing.app_u2uoSUM_2(6)
    val bannerRadius = CozeTokens.Spacing.app_u2uoSUM_2(8)
    val indicatorGap = CozeTokens.Spacing.app_u2uoSUM_2(4)
}
