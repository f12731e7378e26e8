/*
 * Carries the task, session and conversation ids together as one immutable value.
 */
package com.elroren.domain.video

data class VideoEditorExportContext(
    val taskId: String,
    val sessionId: String,
    val conversationId: String,
)
