/*
 * Combines the detail screen's two separately loaded parts and derives the task and a placeholder
 * message from the metadata part.
 */
package com.elroren.feature.task

import com.elroren.domain.process.BrowserTaskDetail

data class BrowserTaskDetailUiState(
    val taskMetadata: BrowserTaskMetadataState = BrowserTaskMetadataState.Loading,
    val previewPresentation: BrowserTaskPreviewPresentation = BrowserTaskPreviewPresentation.Loading,
) {
    val task: BrowserTaskDetail?
        get() = (taskMetadata as? BrowserTaskMetadataState.Loaded)?.task

    /**
     * Null only once metadata is Loaded; otherwise a fixed loading text or the error's own
     * message.
     */
    val taskPlaceholderMessage: String?
        get() = when (val metadata = taskMetadata) {
            BrowserTaskMetadataState.Loading -> "任务加载中..."
            is BrowserTaskMetadataState.Error -> metadata.message
            is BrowserTaskMetadataState.Loaded -> null
        }
}
