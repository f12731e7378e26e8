/*
 * Layout constants for the upgrade payment panel: title padding and button height come from theme
 * spacing, while header height is fixed.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

internal object UpgradePaymentPanelSpec {
    val titleTopPadding: Dp = CozeTokens.Spacing.app(24)
    val headerPlaceholderHeight: Dp = 172.dp
    val purchaseButtonHeight: Dp = CozeTokens.Spacing.app(44)
    const val contentScrollable: Boolean = true
}
