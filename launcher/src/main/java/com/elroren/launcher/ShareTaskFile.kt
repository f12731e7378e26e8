package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozeShareRequest

private suspend fun shareTaskFile(runtime: CozeRuntimeDepend, taskId: String) {
    // The task id itself is the shared value, and copiedMessage is fixed text.
    runtime.file.share(
        CozeShareRequest(
            value = taskId,
            copiedMessage = "分享任务",
        ),
    )
}
