/*
 * Wraps a task and an open callback as a no-argument click action that opens the task only when
 * canOpenChatProcessTask allows it.
 */
package com.elroren.feature.chat

import com.elroren.domain.process.BackgroundProcessTask

import kotlin.Unit

class ChatProcessTaskClickAction(
    private val task: BackgroundProcessTask,
    private val onOpenTask: (BackgroundProcessTask) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (canOpenChatProcessTask(task)) {
            onOpenTask(task)
        }
    }
}
