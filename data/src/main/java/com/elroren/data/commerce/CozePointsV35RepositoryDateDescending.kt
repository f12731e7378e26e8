/*
 * Orders daily usage items by date, descending: passing right before left to compareValues puts
 * greater dates first.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.PointsV35DailyUsageItem

import kotlin.comparisons.compareValues

internal class CozePointsV35RepositoryDateDescending : Comparator<PointsV35DailyUsageItem> {
    override fun compare(
        left: PointsV35DailyUsageItem,
        right: PointsV35DailyUsageItem
    ): Int =
        compareValues(right.date, left.date)
}
