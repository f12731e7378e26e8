package com.elroren.feature.share

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.domain.share.ShareSessionMessage

/**
 * 分享页面 UI 能力
 *
 * 职责：抽象分享页面的 UI 渲染能力。
 * 边界：只负责 UI 渲染抽象，不处理业务逻辑。
 */
interface ShareSessionUiCapability {
    /**
     * Draws a single message bubble from a render request.
     */
    @Composable
    fun Bubble(request: ShareSessionMessageRenderRequest)

    @Composable
    fun Viewport(
        modifier: Modifier,
        content: @Composable () -> Unit
    )

    /**
     * messageItem gets a message, a flag and a content slot. messageBody gets the message and the
     * same flag.
     */
    @Composable
    fun MessageList(
        messages: List<ShareSessionMessage>,
        canRead: Boolean,
        onFileClick: (ShareSessionAttachmentRoute) -> Unit,
        messageItem: @Composable (ShareSessionMessage, Boolean, @Composable () -> Unit) -> Unit,
        messageBody: @Composable (ShareSessionMessage, Boolean) -> Unit,
    )
}
