/*
 * Holds fixed spacings for the email detail screen, taken from theme spacing tokens except for a
 * zero vertical screen padding.
 */
package com.elroren.feature.email

import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

internal data object EmailDetailLayoutSpec {
    val screenHorizontalPadding       = CozeTokens.Spacing.s4
    val screenVerticalPadding         = 0.dp
    val cardPadding                   = CozeTokens.Spacing.s3
    val contentTopPadding             = CozeTokens.Spacing.s3
}
