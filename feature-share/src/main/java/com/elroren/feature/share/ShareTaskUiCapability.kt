package com.elroren.feature.share

import androidx.compose.runtime.Composable

/**
 * UI hooks for rendering legacy task replays, supplied through [LocalShareTaskUiCapability].
 */
interface ShareTaskUiCapability {
    @Composable
    fun ReplayMessages(request: ShareTaskReplayRenderRequest)

    @Composable
    fun ConnectedSkillCard(request: ShareTaskSkillRenderRequest)

    /**
     * The playback flag and file-open callback are passed beside the request rather than inside
     * it.
     */
    @Composable
    fun ReplayFilesPanel(
        request: ShareTaskReplayFilesRenderRequest,
        isPlayBack: Boolean,
        onOpenFile: () -> Unit,
    )
}
