/*
 * The start and end offsets a linear gradient shader runs between.
 */
package com.elroren.feature.settings

import androidx.compose.ui.geometry.Offset

internal data class SubscriptionCardV35GradientLine(
    val from: Offset,
    val to: Offset,
)
