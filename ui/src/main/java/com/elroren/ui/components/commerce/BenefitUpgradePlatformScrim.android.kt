/*
 * On Android the popup scrim is plain black at 0.29 alpha, and the platform scrim composable draws
 * nothing.
 */
package com.elroren.ui.components.commerce

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val benefitUpgradePopupScrimColor = Color.Black.copy(alpha = 0.29f)

// Nothing to draw on Android.
@Composable
internal actual fun BenefitUpgradePlatformScrim() {
}
