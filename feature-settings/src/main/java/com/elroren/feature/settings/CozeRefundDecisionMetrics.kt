/*
 * Groups the sizes and shapes for a refund decision dialog, taking width and padding from the
 * subscription dialog metrics and the rest from theme tokens.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.shape.RoundedCornerShape
import com.elroren.ui.theme.CozeTokens

object CozeRefundDecisionMetrics {
    val dialogMaxWidth = SubscriptionDialogMetrics.MaxWidth
    val dialogPadding = SubscriptionDialogMetrics.ContentPadding
    val dialogRadius = CozeTokens.Radius.roundedLg
    /**
     * Built from dialogRadius, so this shape follows that token if it changes.
     */
    val dialogShape = RoundedCornerShape(dialogRadius)
    val headerIconContainerSize = CozeTokens.Spacing.app(60)
    val headerIconSize = CozeTokens.Spacing.app(28)
    val closeButtonSize = CozeTokens.Spacing.app(24)
    val detailCardShape = RoundedCornerShape(CozeTokens.Radius.radiusSm)
    val noticeShape = RoundedCornerShape(CozeTokens.Radius.roundedMd)
    val recommendedBadgeShape = RoundedCornerShape(CozeTokens.Radius.radiusXs)
}
