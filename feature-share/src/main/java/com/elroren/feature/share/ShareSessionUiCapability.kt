/*
 * Declares the rendering hooks the share screen needs and the composition local that supplies
 * them. It also adds helpers that turn a share message into an agent payload or a list of readable
 * attachments, and one that converts web sizes to Dp.
 */
package com.elroren.feature.share

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.domain.share.ShareSessionMessage
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.ui.theme.CozeTokens

/**
 * 分享页面 UI 能力
 *
 * 职责：抽象分享页面的 UI 渲染能力。
 * 边界：只负责 UI 渲染抽象，不处理业务逻辑。
 */
interface ShareSessionUiCapability {
    @Composable
    fun Bubble(request: ShareSessionMessageRenderRequest)

    @Composable
    fun Viewport(
        modifier: Modifier,
        content: @Composable () -> Unit
    )

    @Composable
    fun MessageList(
        messages: List<ShareSessionMessage>,
        canRead: Boolean,
        onFileClick: (ShareSessionAttachmentRoute) -> Unit,
        messageItem: @Composable (ShareSessionMessage, Boolean, @Composable () -> Unit) -> Unit,
        messageBody: @Composable (ShareSessionMessage, Boolean) -> Unit,
    )
}

/**
 * A static local whose default throws, so a provider must wrap any screen that reads it.
 */
val LocalShareSessionUiCapability: ProvidableCompositionLocal<ShareSessionUiCapability> =
    staticCompositionLocalOf<ShareSessionUiCapability> {
        error("ShareSessionUiCapability is not provided")
    }

fun ShareSessionMessage.resolveShareSessionA2uiPayload(): ShareSessionA2uiRequest? {
    // Non-agent messages yield null; agent messages pass their raw content and type on unchanged.
    return isAgent.takeIf { it }?.let { ShareSessionA2uiRequest(rawContent, messageType) }
}

/**
 * Returns an empty list when canReadFile is false. Blank url, mime type and thumb values become
 * null, while the uri is kept as it is.
 */
fun ShareSessionMessage.toReadableAttachments(
    canReadFile: Boolean = true,
): List<MessageAttachment> = files
    .filter { canReadFile && it.canRead }
    .map { file ->
        MessageAttachment(
            name = file.name,
            uri = file.fileUri,
            url = file.fileUrl.ifBlank { null },
            mimeType = file.mimeType.ifBlank { null },
            thumbUrl = file.thumbUrl.ifBlank { null },
            isReference = file.isReference,
        )
    }

fun shareSessionWebDp(value: Int): Dp = CozeTokens.Spacing.app(value)
