/*
 * Renders a shared task's replay screens by delegating to existing task and file composables,
 * while steering every file open through one share-aware route. The share id and secret are fixed
 * at construction, so each route this instance builds carries the same pair. Message clicks, list
 * clicks and file-panel clicks all end in openReplayFile, which rebuilds the file as a
 * ShareTaskFile and hands any resulting route to the navigate callback.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.domain.share.ShareTaskFile
import com.elroren.domain.task.TaskFile
import com.elroren.feature.files.ShareTaskFileActions
import com.elroren.feature.files.ShareTaskFilesPage
import com.elroren.feature.share.ShareTaskReplayFilesRenderRequest
import com.elroren.feature.share.ShareTaskReplayRenderRequest
import com.elroren.feature.share.ShareTaskSkillRenderRequest
import com.elroren.feature.share.ShareTaskUiCapability
import com.elroren.feature.task.LegacyTaskReadOnlyMessages
import com.elroren.feature.task.rememberTaskDetailIcons

class CozeProductionShareTaskUiCapability(
    private val shareId: String,
    private val secret: String,
    private val navigate: (String) -> Unit,
    private val fileActions: ShareTaskFileActions,
    private val renderConnectedSkill: @Composable (ShareTaskSkillRenderRequest) -> Unit,
) : ShareTaskUiCapability {
    @Composable
    override fun ReplayMessages(request: ShareTaskReplayRenderRequest) {
        // Read once so that the single-file and list click lambdas both pass the same task id to
        // openReplayFile.
        val requestedTaskId = request.taskId
        LegacyTaskReadOnlyMessages(
            messages = request.messages,
            taskId = requestedTaskId,
            taskFiles = request.taskFiles,
            icons = rememberTaskDetailIcons(),
            onFileClick = { file -> openReplayFile(requestedTaskId, file) },
            onListFileClick = { files, index ->
                files.getOrNull(index)?.let { file -> openReplayFile(requestedTaskId, file) }
            },
            modifier = request.modifier,
        )
    }

    @Composable
    override fun ReplayFilesPanel(
        request: ShareTaskReplayFilesRenderRequest,
        visible: Boolean,
        onDismiss: () -> Unit,
    ) {
        val requestedTaskId = request.taskId
        // The injected fileActions go to the page as they are, while opening a file is wired
        // separately to the share route below.
        ShareTaskFilesPage(
            isVisible = visible,
            title = request.title,
            files = request.files,
            actions = fileActions,
            onDismiss = onDismiss,
            onOpenFile = { file -> openReplayFile(requestedTaskId, file) },
        )
    }

    @Composable
    override fun ConnectedSkillCard(request: ShareTaskSkillRenderRequest) {
        renderConnectedSkill(request)
    }

    private fun openReplayFile(taskId: String, file: TaskFile) {
        // A blank url, meaning empty or whitespace only, is replaced by livePhotoImageUrl, so a
        // live photo with no plain url still gets a link.
        val shareRoute = cozeShareTaskFileRoute(
            file = ShareTaskFile(
                id = file.id,
                name = file.name,
                url = file.url.ifBlank { file.livePhotoImageUrl },
                uri = file.uri,
            ),
            taskId = taskId,
            shareId = shareId,
            secret = secret,
        )
        // Files always open through the share route, never the plain task file route. If the share
        // route cannot be built, the click does nothing.
        shareRoute?.let(navigate)
    }
}
