/*
 * Holds the size, spacing and shape constants for the team subscription creation dialog, so its
 * layout numbers live in one place. Every value except the card border width is produced by
 * CozeTokens.Spacing.app from a whole number, and the three corner shapes wrap such values in
 * RoundedCornerShape.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

internal object TeamSubscriptionCreationDialogMetrics {
    /**
     * The two widths differ, 194 against 280, so one dialog state can be narrower than the other.
     */
    val CreatingWidth = CozeTokens.Spacing.app(194)
    val DefaultWidth = CozeTokens.Spacing.app(280)
    val LoaderSize = CozeTokens.Spacing.app(40)
    val LoaderStrokeWidth = CozeTokens.Spacing.app(3)
    val ContentPadding = CozeTokens.Spacing.app(20)
    val ContentGap = CozeTokens.Spacing.app(16)
    val TextGap = CozeTokens.Spacing.app(8)
    val ActionGap = CozeTokens.Spacing.app(8)
    val ActionHorizontalPadding = CozeTokens.Spacing.app(16)
    val ActionBottomPadding = CozeTokens.Spacing.app(16)
    val ViewportHorizontalPadding = CozeTokens.Spacing.app(16)
    val AvatarContainerSize = CozeTokens.Spacing.app(40)
    val AvatarImageSize = CozeTokens.Spacing.app(24)
    val AvatarFallbackSize = CozeTokens.Spacing.app(22)
    val OrganizationCardPadding = CozeTokens.Spacing.app(16)
    /**
     * Written as a fixed 0.5.dp rather than through CozeTokens.Spacing.app, because that call is
     * only used here with whole numbers.
     */
    val OrganizationCardBorderWidth = 0.5.dp
    val OrganizationCardShadow = CozeTokens.Spacing.app(4)
    val DialogShadow = CozeTokens.Spacing.app(8)
    val Shape = RoundedCornerShape(CozeTokens.Spacing.app(18))
    val OrganizationCardShape = RoundedCornerShape(CozeTokens.Spacing.app(12))
    val AvatarImageShape = RoundedCornerShape(CozeTokens.Spacing.app(6))
}
