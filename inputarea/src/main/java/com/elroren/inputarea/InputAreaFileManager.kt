package com.elroren.inputarea

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Each call returns a new, independent scope. Nothing in this function ever cancels it.
 */
internal fun createFileManagerScope(): CoroutineScope {
    // SupervisorJob：单个任务失败不会取消其他任务。
    return CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
}

internal const val UPLOAD_TASK_FILE_ERROR_MESSAGE = "uploadTaskFile error"
