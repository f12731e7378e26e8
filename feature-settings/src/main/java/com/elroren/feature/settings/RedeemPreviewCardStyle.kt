/*
 * Bundles a card tone with an angle in degrees and a color list.
 */
package com.elroren.feature.settings

import androidx.compose.ui.graphics.Color

internal data class RedeemPreviewCardStyle(
    val tone: SubscriptionCardV35Tone,
    val angleDegrees: Float,
    val colors: List<Color>,
)
