/*
 * Feeds background task updates for one chat session into Compose state, keeping the tasks last
 * reported Running or Waiting.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.MutableState
import com.elroren.domain.process.BackgroundProcessStatus
import com.elroren.domain.process.BackgroundProcessTask
import kotlinx.coroutines.flow.FlowCollector

internal class ChatProcessTaskCollector(
    private val sessionId: String?,
    private val tasks: MutableState<List<BackgroundProcessTask>>
) : FlowCollector<BackgroundProcessTask> {
    override suspend fun emit(value: BackgroundProcessTask) {
        // A null sessionId matches only tasks whose sessionId is also null.
        if (value.sessionId != sessionId) return
        tasks.value =
            if (value.status in setOf(BackgroundProcessStatus.Running, BackgroundProcessStatus.Waiting)) {
                // Replaces any entry with the same id and puts the update first, so [A, B] plus a
                // new B gives [B, A].
                visibleChatProcessTasks(listOf(value) + tasks.value.filterNot { it.id == value.id })
            } else {
                // Any other status drops the task by id.
                tasks.value.filterNot { it.id == value.id }
            }
    }
}
