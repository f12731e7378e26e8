/*
 * Forwards to a downstream collector only the integers at or below one past the static header
 * count.
 */
package com.elroren.feature.task

import kotlinx.coroutines.flow.FlowCollector

internal class TaskChatFilterCollector(
    private val collector: FlowCollector<Int>,
    private val staticHeaderCount: Int,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // With staticHeaderCount 2, values 0 to 3 pass and 4 is dropped.
        if (value <= staticHeaderCount + 1) {
            collector.emit(value)
        }
    }
}
