/*
 * Maps a lazy-list index to a content type by applying the given extractor to items[index].
 */
package com.elroren.feature.schedule

private class ScheduleTimelineContentTypeLookup(
    private val items: List<ScheduleTimelineLazyItem>,
    private val contentType: ScheduleTimelineLazyItem.() -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
