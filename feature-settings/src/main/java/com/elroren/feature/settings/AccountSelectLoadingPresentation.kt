/*
 * Pairs a list of skeleton row specs with a single spacing value between rows.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.Dp

data class AccountSelectLoadingPresentation(
    val rowSpacing: Dp,
    val rows: List<AccountSelectLoadingSkeletonRow>,
)
