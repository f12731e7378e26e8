/*
 * Renders the resource groups of one execution turn through ChatExecutionResourceGroups once the
 * object is built with its turn and callbacks and then called.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageAttachment

/**
 * Holds the arguments for ChatExecutionResourceGroups and passes them on unchanged; a null
 * resourceTurn draws nothing.
 */
private class ChatExecutionResourceGroupsContent(
    private val resourceTurn: ChatExecutionProjectionItem.Turn?,
    private val onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    private val onOpenScheduleDetail: (String) -> Unit,
    private val onOpenBackgroundTask: (String) -> Unit,
    private val onLongPressMessage: (ChatMessage, String, Offset) -> Unit,
    private val onLongPressResource: (ChatMessage, MessageAttachment, String, Offset) -> Unit,
    private val loadPreviewImage: @Composable (String) -> Painter
) {
    @Composable
    operator fun invoke() {
        // The smart-cast local gives ChatExecutionResourceGroups a non-null Turn, and the
        // callbacks below are only read after this check passes.
        val resourceTurn = resourceTurn ?: return
        val onOpenAttachment = onOpenAttachment
        val onOpenScheduleDetail = onOpenScheduleDetail
        val onOpenBackgroundTask = onOpenBackgroundTask
        val onLongPressMessage = onLongPressMessage
        val onLongPressResource = onLongPressResource
        val loadPreviewImage = loadPreviewImage
        // Each callback and loadPreviewImage go through as the same function references the class
        // holds; none is wrapped or called here.
        ChatExecutionResourceGroups(
            turn = resourceTurn,
            onOpenAttachment = onOpenAttachment,
            onOpenScheduleDetail = onOpenScheduleDetail,
            onOpenBackgroundTask = onOpenBackgroundTask,
            onLongPressMessage = onLongPressMessage,
            onLongPressResource = onLongPressResource,
            loadPreviewImage = loadPreviewImage
        )
    }
}
