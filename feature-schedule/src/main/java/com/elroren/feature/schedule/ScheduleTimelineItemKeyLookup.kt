/*
 * Maps a lazy-list index to a key by applying the key extractor to items[index]; an index outside
 * items throws.
 */
package com.elroren.feature.schedule

private class ScheduleTimelineItemKeyLookup(
    private val items: List<ScheduleTimelineLazyItem>,
    private val key: ScheduleTimelineLazyItem.() -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
