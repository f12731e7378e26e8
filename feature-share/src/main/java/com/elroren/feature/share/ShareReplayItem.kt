/*
 * Renders a loaded task's replay messages and files at full width through the optional UI
 * capability.
 */
package com.elroren.feature.share

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LazyItemScope.ShareReplayItem(
    capability: ShareTaskUiCapability?,
    current: ShareTaskPageState,
) {
    // A null capability renders nothing; the cast requires a Loaded state and smart-casts the
    // later current.task reads.
    capability?.ReplayMessages(
        ShareTaskReplayRenderRequest(
            taskId = (current as ShareTaskPageState.Loaded).task.taskId,
            messages = current.task.replayMessages,
            taskFiles = current.task.replayFiles,
            modifier = Modifier.fillMaxWidth(),
        ),
    )
}
