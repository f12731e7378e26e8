/*
 * Holds the latest invalidation epoch with a bounded run of recent events, and tells a reader at a
 * given cursor which events it missed. The init checks force the epochs to be consecutive and to
 * end at latestEpoch, so eventsAfter can detect a gap from the retained range alone.
 */
package com.elroren.domain.schedule

/** 日程的失效游标与有限历史。 */
data class ScheduleInvalidationSnapshot(
    val latestEpoch: Long = 0L,
    val recentEvents: List<ScheduleInvalidationEvent> = emptyList()
) {
    init {
        require(latestEpoch >= 0L) { "日程失效 latestEpoch 不能为负数" }
        require(recentEvents.zipWithNext().all { (previous, next) -> previous.epoch < next.epoch }) {
            "日程失效历史必须按 epoch 严格递增"
        }
        require(
            recentEvents.zipWithNext().all { (previous, next) ->
                next.epoch == previous.epoch + 1L
            }
        ) {
            "日程失效历史 epoch 必须连续"
        }
        require(
            recentEvents.isEmpty() || recentEvents.last().epoch == latestEpoch
        ) {
            "日程失效历史尾部必须与 latestEpoch 一致"
        }
    }

    val oldestRetainedEpoch: Long
        get() = recentEvents.firstOrNull()?.epoch ?: latestEpoch

    fun eventsAfter(cursor: Long): ScheduleInvalidationEventsAfter {
        require(cursor >= 0L) { "日程失效 cursor 不能为负数" }
        // With no history, only a cursor already at latestEpoch counts as up to date; any other
        // cursor is reported as a gap with no events.
        if (recentEvents.isEmpty()) {
            return if (cursor == latestEpoch) {
                ScheduleInvalidationEventsAfter.Available(
                    events = emptyList(),
                    cursor = latestEpoch
                )
            } else {
                ScheduleInvalidationEventsAfter.HistoryGap(
                    events = emptyList(),
                    cursor = latestEpoch
                )
            }
        }
        // A cursor is served only from one below the oldest retained epoch up to latestEpoch; with
        // epochs 3..5, cursor 2 gets 3,4,5, while cursor 1 or 6 is a gap.
        val historyHasGap = cursor > latestEpoch ||
            cursor < oldestRetainedEpoch - 1L
        // On a gap all retained events are returned; both results move the cursor to latestEpoch.
        val events = if (historyHasGap) {
            recentEvents
        } else {
            recentEvents.filter { event -> event.epoch > cursor }
        }
        return if (historyHasGap) {
            ScheduleInvalidationEventsAfter.HistoryGap(
                events = events,
                cursor = latestEpoch
            )
        } else {
            ScheduleInvalidationEventsAfter.Available(
                events = events,
                cursor = latestEpoch
            )
        }
    }
}
