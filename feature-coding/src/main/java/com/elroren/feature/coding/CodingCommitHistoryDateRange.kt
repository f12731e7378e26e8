/*
 * A date range whose end may be open; an open end counts as one day.
 */
package com.elroren.feature.coding

data class CodingCommitHistoryDateRange(
    val from: CodingCommitHistoryDate,
    val to: CodingCommitHistoryDate? = null,
) {
    /**
     * Rejects an end before the start with IllegalArgumentException.
     */
    init {
        require(to == null || from <= to)
    }

    val startDate: String
        get() = from.toIsoDate()

    val endDate: String
        get() = to?.toIsoDate() ?: from.toIsoDate()

    val label: String
        get() = if (to == null) from.toShortLabel() else "${from.toShortLabel()}-${to.toShortLabel()}"
}
