/*
 * Carries the heights and highlight flags computed by
 * SubscriptionBenefitsMatrixLayoutPolicy.resolveRow.
 */
package com.elroren.feature.settings

data class SubscriptionBenefitsMatrixResolvedRowLayout(
    val rowHeight: Int,
    val itemHeights: List<Int>,
    val highlightDrawsAboveParentBorder: Boolean,
    val highlightClippedByTable: Boolean
)
