package com.elroren.feature.task

/**
 * Only the exact statuses "Stop" and "IllegalContent" are terminal; null or any other status
 * returns null, leaving input open.
 */
fun taskTerminalInputPresentation(status: String?): taskTerminalInputPresentation? =
    when (status) {
        "Stop" ->
            taskTerminalInputPresentation(
                TaskTerminalInputKind.Stop,
                "任务已终止",
                "创建新任务",
            )
        "IllegalContent" ->
            taskTerminalInputPresentation(
                TaskTerminalInputKind.IllegalContent,
                "该任务已终止",
                "开启新任务",
            )
        else -> null
    }
