/*
 * Pairs two Dp widths for the subscription entrance: final and expanded.
 */
package com.elroren.feature.home

import androidx.compose.ui.unit.Dp

data class SubscriptionEntranceWidths(
    val `final`: Dp,
    val expanded: Dp,
)
