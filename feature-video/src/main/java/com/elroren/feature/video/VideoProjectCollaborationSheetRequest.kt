/*
 * Carries a controller, a project name and the dismiss and text callbacks together as one value.
 */
package com.elroren.feature.video

data class VideoProjectCollaborationSheetRequest(
    val controller: VideoProjectCollaborationController,
    val projectName: String,
    val onDismiss: () -> Unit,
    val onCopyText: (String) -> Unit,
    val onShareText: (String) -> Unit,
    val onShowText: (String) -> Unit,
    val onShareEntryShown: () -> Unit = {},
    val onShareEntryClick: () -> Unit = {},
)
