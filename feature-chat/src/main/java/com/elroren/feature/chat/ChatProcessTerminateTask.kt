/*
 * Asks the repository to terminate a task, shows a success or failure text, and after success
 * reloads the session's tasks into tasksState.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.MutableState
import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.domain.process.ProcessRepository
import kotlin.Unit

internal suspend fun terminateChatProcessTask(
    repository: ProcessRepository,
    task: BackgroundProcessTask,
    sessionId: String,
    techReporter: ChatTechnicalReporter,
    onShowText: (String) -> Unit,
    tasksState: MutableState<List<BackgroundProcessTask>>
) {
    repository.terminateProcess(task)
        .onSuccess {
            onShowText("已终止")
            // Runs only after a successful termination, replacing the whole list in tasksState and
            // passing "terminate" as the last argument.
            refreshChatProcessTasks(repository, sessionId, techReporter, { tasksState.value = it }, "terminate")
        }
        .onFailure { onShowText(it.message ?: "终止任务失败") }
}
