package com.elroren.feature.share

import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

/**
 * The spacer can go negative. With visualGap 8dp, hit target 48dp and icon 24dp, it is 8 - 12 =
 * -4dp.
 */
data class ShareHeaderLayoutSpec(
    val height: Dp,
    val horizontalPadding: Dp,
    val backIconSize: Dp,
    val backHitTargetSize: Dp,
    val visualGap: Dp,
    val titleOverflow: TextOverflow
) {
    // Visual gap minus the part of the hit target that extends past the icon on one side.
    val layoutSpacer: Dp
        get() = visualGap - ((backHitTargetSize - backIconSize) / 2f)
}
