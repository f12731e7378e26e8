package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozeShareRequest

private suspend fun shareTaskFile(runtime: CozeRuntimeDepend, taskId: String) {
    // The task id itself is the shared text, and the title is fixed text.
    runtime.file.share(
        CozeShareRequest(
            text = taskId,
            title = "分享任务",
        ),
    )
}
