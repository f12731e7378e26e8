/*
 * Holds shared error-message keys and a helper that runs a suspend block fire-and-forget on
 * InputAreaUiDispatcher.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

const val MESSAGE_REACTION_CONFIG_LOAD_ERROR_MESSAGE = "message-reaction-config-load-error"
const val SPACE_UPLOAD_IMAGE_ERROR_MESSAGE = "space-upload-image-error"

// 在独立的协程作用域中执行 model 任务，任务结束（含异常）后取消该作用域。
internal fun launchDetachedModelTask(block: suspend () -> Unit) {
    val scope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
    // UNDISPATCHED runs the block on the caller's thread until its first suspension, so any work
    // before that finishes before this function returns.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
        try {
            block()
        } finally {
            scope.cancel()
        }
    }
}
