/*
 * Turns a stream of (index, offset, userInput) triples into a user-scrolled flag and a load
 * direction held in Compose state. The previous position lives in IntRefs owned by the caller, so
 * it survives between emissions and each new value is compared against it.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

private class ScheduleTimelineScrollCollector(
    private val previousIndex: Ref.IntRef,
    private val previousOffset: Ref.IntRef,
    private val timelineUserScrolled: MutableState<Boolean>,
    private val timelineUserDirection: MutableState<ScheduleTimelineLoadDirection>,
) : FlowCollector<Triple<Int, Int, Boolean>> {
    override suspend fun emit(value: Triple<Int, Int, Boolean>) {
        val currentIndex = value.first
        val currentOffset = value.second
        val userInput = value.third
        // Only a change of position during user input counts; an emission at the same position, or
        // one without input, leaves both states untouched.
        if (userInput && (currentIndex != previousIndex.element || currentOffset != previousOffset.element)) {
            timelineUserScrolled.value = true
            // The comparison orders positions by index first, then offset. For example, from a
            // previous (5, 100), moving to (5, 40) gives Previous and moving to (6, 0) gives Next.
            timelineUserDirection.value =
                if (currentIndex < previousIndex.element ||
                    currentIndex == previousIndex.element && currentOffset < previousOffset.element
                ) {
                    ScheduleTimelineLoadDirection.Previous
                } else {
                    ScheduleTimelineLoadDirection.Next
                }
        }
        // Updated on every emission, even without user input, so the next user scroll is compared
        // against the latest position rather than one from before a programmatic move.
        previousIndex.element = currentIndex
        previousOffset.element = currentOffset
    }
}
