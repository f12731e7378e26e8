/*
 * Exposes the owner's task list as a StateFlow without keeping any state of its own. value and
 * replayCache call owner.currentTasks() on each access, and collecting forwards
 * owner.taskUpdates().
 */
package com.elroren.launcher

import com.elroren.domain.transfer.FileTransferTask
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class SessionAwareFileTransferTasks(
    private val owner: RuntimeFileTransferSessionOwner
) : StateFlow<List<FileTransferTask>> {
    override val value: List<FileTransferTask>
        get() = owner.currentTasks()

    override val replayCache: List<List<FileTransferTask>>
        get() = listOf(value)

    override suspend fun collect(collector: FlowCollector<List<FileTransferTask>>): Nothing {
        // When taskUpdates() finishes, the collector is ended with a CancellationException.
        owner.taskUpdates().collect(collector)
        // A StateFlow collection must not complete normally.
        throw CancellationException("File transfer task updates completed")
    }
}
