/*
 * Filters an integer flow lazily: each collection runs the source flow through
 * TaskChatFilterCollector, which drops values above staticHeaderCount + 1.
 */
package com.elroren.feature.task

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class TaskChatFilteredFlow(
    private val flow: Flow<Int>,
    private val staticHeaderCount: Int,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(TaskChatFilterCollector(collector, staticHeaderCount))
    }
}
