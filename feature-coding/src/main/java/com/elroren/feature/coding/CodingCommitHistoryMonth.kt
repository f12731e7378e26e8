/*
 * A year and month, ordered and stepped through one month count, so a step can cross a year
 * boundary.
 */
package com.elroren.feature.coding

data class CodingCommitHistoryMonth(
    val year: Int,
    val month: Int,
) : Comparable<CodingCommitHistoryMonth> {
    private val monthIndex: Int
        get() = year * 12 + month - 1

    override fun compareTo(other: CodingCommitHistoryMonth): Int = monthIndex.compareTo(other.monthIndex)

    fun plusMonths(months: Int): CodingCommitHistoryMonth {
        val index = monthIndex + months
        return CodingCommitHistoryMonth(
            year = Math.floorDiv(index, 12),
            month = Math.floorMod(index, 12) + 1,
        )
    }

    fun atDay(day: Int): CodingCommitHistoryDate = CodingCommitHistoryDate.of(year, month, day)
}
