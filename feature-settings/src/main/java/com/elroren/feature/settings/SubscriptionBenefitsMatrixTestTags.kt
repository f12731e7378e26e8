/*
 * Supplies test tags; indexed tags append the numbers given, so cell(1, 3) ends in -cell-1-3 and
 * row(2) ends in -row-2.
 */
package com.elroren.feature.settings

object SubscriptionBenefitsMatrixTestTags {
    const val Root = "subscription-benefits-matrix-root"
    const val Table = "subscription-benefits-matrix-table"

    fun row(index: Int): String = "subscription-benefits-matrix-row-$index"
    fun label(index: Int): String = "subscription-benefits-matrix-label-$index"
    fun cell(rowIndex: Int, columnIndex: Int): String {
        return "subscription-benefits-matrix-cell-$rowIndex-$columnIndex"
    }
}
