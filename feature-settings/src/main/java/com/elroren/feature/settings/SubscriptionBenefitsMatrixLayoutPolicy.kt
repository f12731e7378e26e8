/*
 * Derives row heights and layer ordering for the benefits matrix from fixed flags. Both methods
 * read only constructor values, so the order in which they are called does not matter.
 */
package com.elroren.feature.settings

data class SubscriptionBenefitsMatrixLayoutPolicy(
    val rowItemsStretch: Boolean,
    val parentBorderBehindContent: Boolean,
    val tableClipsHighlight: Boolean,
    val highlightedCellZIndex: Float,
    val parentBorderInsetDp: Int,
    val alternateRowOpacity: Float,
    val ownsScrollContainer: Boolean
) {
    fun resolveRow(
        itemMinimumHeights: List<Int>,
        hasHighlightedCell: Boolean
    ): SubscriptionBenefitsMatrixResolvedRowLayout {
        // Tallest minimum, floored at zero, or 0 for an empty list: [40, -5, 60] gives 60.
        val rowHeight = itemMinimumHeights.maxOrNull()?.coerceAtLeast(0) ?: 0
        // Stretching gives each item the row height ([40, 60] becomes [60, 60]); otherwise
        // negative heights are raised to 0.
        val itemHeights = if (rowItemsStretch) {
            List(itemMinimumHeights.size) { rowHeight }
        } else {
            itemMinimumHeights.map { height -> height.coerceAtLeast(0) }
        }
        // Drawing above the parent border needs a positive z-index as well as a border behind
        // content.
        return SubscriptionBenefitsMatrixResolvedRowLayout(
            rowHeight = rowHeight,
            itemHeights = itemHeights,
            highlightDrawsAboveParentBorder = hasHighlightedCell &&
                parentBorderBehindContent &&
                highlightedCellZIndex > 0f,
            highlightClippedByTable = hasHighlightedCell && tableClipsHighlight
        )
    }

    /**
     * ParentBorder goes first or last depending on parentBorderBehindContent; HighlightBorder is
     * added only when a cell is highlighted, and always follows CellContent.
     */
    fun resolveDrawOrder(hasHighlightedCell: Boolean): List<SubscriptionBenefitsMatrixDrawLayer> {
        return buildList {
            if (parentBorderBehindContent) {
                add(SubscriptionBenefitsMatrixDrawLayer.ParentBorder)
            }
            add(SubscriptionBenefitsMatrixDrawLayer.CellContent)
            if (hasHighlightedCell) {
                add(SubscriptionBenefitsMatrixDrawLayer.HighlightBorder)
            }
            if (!parentBorderBehindContent) {
                add(SubscriptionBenefitsMatrixDrawLayer.ParentBorder)
            }
        }
    }
}
