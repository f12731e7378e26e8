/*
 * Copies each (index, size) pair from an emitted list into the shared snapshot map, overwriting
 * any earlier size stored for that index.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.flow.FlowCollector

private class ScheduleTimelineSizeCollector(
    private val measuredTimelineItemSizes: SnapshotStateMap<Int, Int>,
) : FlowCollector<List<Pair<Int, Int>>> {
    override suspend fun emit(value: List<Pair<Int, Int>>) {
        // Indexes missing from the list keep their stored size, since nothing is removed.
        value.forEach { (index, size) ->
            measuredTimelineItemSizes[index] = size
        }
    }
}
