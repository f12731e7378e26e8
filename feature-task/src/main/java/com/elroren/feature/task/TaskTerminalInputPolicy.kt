package com.elroren.feature.task

/**
 * Only the exact statuses "Stop" and "IllegalContent" are terminal; null or any other status
 * returns null, leaving input open.
 */
fun taskTerminalInputPresentation(status: String?): TaskTerminalInputPresentation? =
    when (status) {
        "Stop" ->
            TaskTerminalInputPresentation(
                TaskTerminalInputKind.Stop,
                "任务已终止",
                "创建新任务",
            )
        "IllegalContent" ->
            TaskTerminalInputPresentation(
                TaskTerminalInputKind.IllegalContent,
                "该任务已终止",
                "开启新任务",
            )
        else -> null
    }

/**
 * What the input area shows for a terminal task: the kind, the message in place of the input and
 * the text of the action that starts a new task.
 */
data class TaskTerminalInputPresentation(
    val kind: TaskTerminalInputKind,
    val message: String,
    val actionText: String,
)
