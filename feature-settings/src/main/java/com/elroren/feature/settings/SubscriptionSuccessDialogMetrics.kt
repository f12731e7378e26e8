/*
 * Sizes the header icon and its container from the theme's spacing tokens.
 */
package com.elroren.feature.settings

import com.elroren.ui.theme.CozeTokens

internal object SubscriptionSuccessDialogMetrics {
    val HeaderIconContainerSize = CozeTokens.Spacing.app(60)
    val HeaderIconSize = CozeTokens.Spacing.app(28)
}
