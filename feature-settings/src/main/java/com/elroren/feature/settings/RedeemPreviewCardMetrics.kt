/*
 * Fixed dimensions and content alpha for the redeem preview card; most sizes go through
 * CozeTokens.Spacing.app, while height, border width and horizontal padding are raw dp values.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

@Suppress("MagicNumber")
internal object RedeemPreviewCardMetrics {
    val Height = 70.dp
    val CornerRadius = CozeTokens.Spacing.app(16)
    val BorderWidth = 0.5.dp
    val HorizontalPadding = 14.dp
    val TextTrailingSpace = CozeTokens.Spacing.app(64)
    val CoinSize = CozeTokens.Spacing.app(50)
    val CoinTop = CozeTokens.Spacing.app(10)
    val CoinEnd = CozeTokens.Spacing.app(16)
    val TitleSubtitleSpacing = CozeTokens.Spacing.app(6)
    const val ContentAlpha = 0.8f
}
