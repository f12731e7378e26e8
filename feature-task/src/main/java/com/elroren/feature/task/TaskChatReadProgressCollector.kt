/*
 * Reports read progress up to the newest message once an emitted index reaches the last message
 * block.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskDetailMessage
import kotlinx.coroutines.flow.FlowCollector

private class TaskChatReadProgressCollector(
    private val messageBlocks: List<LegacyTaskMessageBlock>,
    private val staticHeaderCount: Int,
    private val messages: List<TaskDetailMessage>,
    private val onReadProgress: (String) -> Unit,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // With 2 headers and 4 blocks, this is 5, so indices 5 and above report the last message's
        // time.
        val lastMessageIndex = staticHeaderCount + messageBlocks.lastIndex
        if (messageBlocks.isNotEmpty() && value >= lastMessageIndex) {
            messages.lastOrNull()?.createTime?.takeIf { it.isNotBlank() }?.let(onReadProgress)
        }
    }
}
