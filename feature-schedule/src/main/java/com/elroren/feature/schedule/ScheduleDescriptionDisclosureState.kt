/*
 * Tracks whether the measured description height exceeds the collapsed height, and derives the
 * fade and toggle label from that and the expanded flag; every change returns a copy.
 */
package com.elroren.feature.schedule

data class ScheduleDescriptionDisclosureState(
    val collapsedHeightPx: Int,
    val contentHeightPx: Int = 0,
    val isExpanded: Boolean = false
) {
    val isOverflowing: Boolean
        get() = contentHeightPx > collapsedHeightPx

    val showsFade: Boolean
        get() = isOverflowing && !isExpanded

    val toggleLabel: String?
        get() = when {
            !isOverflowing -> null
            isExpanded -> "收起"
            else -> "展开"
        }

    fun onContentMeasured(heightPx: Int): ScheduleDescriptionDisclosureState {
        // Returning this same instance when the height is unchanged lets callers skip a needless
        // state update.
        return if (contentHeightPx == heightPx) {
            this
        } else {
            copy(contentHeightPx = heightPx)
        }
    }

    fun toggle(): ScheduleDescriptionDisclosureState {
        // Toggling does nothing while the content fits, so the flag cannot flip while no label is
        // shown.
        return if (isOverflowing) copy(isExpanded = !isExpanded) else this
    }
}
