package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.domain.process.BackgroundProcessTask

/**
 * Content of one row in the expanded process list. The open action is always bound to the row's
 * task; the terminate action only when the task can be terminated.
 */
internal class ChatProcessTaskItemContent(
    private val items: List<BackgroundProcessTask>,
    private val onOpenTask: (BackgroundProcessTask) -> Unit,
    private val onTerminateTask: (BackgroundProcessTask) -> Unit,
) {
    /**
     * Each remembered lambda is keyed on the task and its callback, so a row keeps the same
     * instance until either changes.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items; an out-of-range index throws IndexOutOfBoundsException.
        val task = items[index]
        ChatProcessTaskItem(
            task = task,
            onClick = remember(task, onOpenTask) { { onOpenTask(task) } },
            onTerminate = if (canTerminateChatProcessTask(task)) {
                remember(onTerminateTask, task) { { onTerminateTask(task) } }
            } else {
                // null leaves the row without a terminate action.
                null
            },
        )
    }
}
