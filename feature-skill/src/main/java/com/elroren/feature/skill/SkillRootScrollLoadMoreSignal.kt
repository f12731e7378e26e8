/*
 * Decides from scroll pixels whether the list is near enough to its end to load more.
 */
package com.elroren.feature.skill

internal data class SkillRootScrollLoadMoreSignal(
    val scrollValue: Int,
    val maxScrollValue: Int,
    val thresholdPx: Int,
    val canLoadMore: Boolean,
) {
    val shouldLoadMore: Boolean
        get() {
            if (!canLoadMore) return false
            // For example, max 1000 and threshold 200 trigger at 800. A negative threshold counts
            // as 0, and the trigger never goes below 0.
            val triggerValue = (maxScrollValue - thresholdPx.coerceAtLeast(0)).coerceAtLeast(0)
            return scrollValue >= triggerValue
        }
}
