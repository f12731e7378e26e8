/*
 * Maps each repository state from upstream to its task list and emits one list per state without
 * dropping repeated lists, running in the collector's coroutine.
 */
package com.elroren.data.transfer

import com.elroren.domain.transfer.FileTransferTask
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class RuntimeFileTransferTasksFlow(
    private val upstream: Flow<RuntimeFileTransferRepository.RuntimeFileTransferRepositoryState>,
) : Flow<List<FileTransferTask>> {
    override suspend fun collect(collector: FlowCollector<List<FileTransferTask>>) {
        upstream.collect { state -> collector.emit(state.tasks) }
    }
}
