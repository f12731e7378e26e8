/*
 * Immutable state of a month-paged date picker: every action returns a copy with a new shown month
 * or draft range. Dates after today are ignored and paging forward stops at today's month, while
 * the first tap opens a range and the second closes it.
 */
package com.elroren.feature.coding

data class CodingCommitHistoryDateFilterState(
    val today: CodingCommitHistoryDate,
    val displayedMonth: CodingCommitHistoryMonth,
    val draftRange: CodingCommitHistoryDateRange?,
) {
    val canShowNextMonth: Boolean
        get() = displayedMonth < today.toMonth()

    fun showPreviousMonth(): CodingCommitHistoryDateFilterState {
        return copy(displayedMonth = displayedMonth.plusMonths(-1))
    }

    fun showNextMonth(): CodingCommitHistoryDateFilterState {
        return if (canShowNextMonth) {
            copy(displayedMonth = displayedMonth.plusMonths(1))
        } else {
            this
        }
    }

    fun select(date: CodingCommitHistoryDate): CodingCommitHistoryDateFilterState {
        if (date > today) return this
        // An open range (to is null) is closed by the tap, with the ends swapped if needed: open
        // 03/10, then tap 03/05, gives 03/05-03/10. A closed range or no range starts over from
        // the tapped date.
        val selected = draftRange
            ?.takeIf { it.to == null }
            ?.let { pending ->
                if (date < pending.from) {
                    CodingCommitHistoryDateRange(from = date, to = pending.from)
                } else {
                    CodingCommitHistoryDateRange(from = pending.from, to = date)
                }
            }
            ?: CodingCommitHistoryDateRange(from = date)
        return copy(draftRange = selected)
    }

    fun reset(): CodingCommitHistoryDateFilterState {
        return copy(displayedMonth = today.toMonth(), draftRange = null)
    }

    companion object {
        fun initial(
            selectedRange: CodingCommitHistoryDateRange?,
            today: CodingCommitHistoryDate,
        ): CodingCommitHistoryDateFilterState {
            return CodingCommitHistoryDateFilterState(
                today = today,
                displayedMonth = selectedRange?.from?.toMonth() ?: today.toMonth(),
                draftRange = selectedRange,
            )
        }
    }
}
