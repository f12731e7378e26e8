/*
 * Turns an inbound external share request into one dispatch effect for the launcher to act on. The
 * request's action picks the path. With no action it waits. CreateTask resolves the default
 * conversation target and opens it with a prompt and any uploaded attachments. AddFavorites saves
 * the text and the files as favorites and then opens favorites. The supplied operations run one
 * after another, and the first failed Result stops the work and becomes an error message through
 * inboundExternalShareFailureEffect, while cancellation is rethrown. Link extraction decides
 * whether plain text is sent whole or reduced to its single link.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.share.DefaultConversationTarget
import com.elroren.domain.share.InboundShareAction
import com.elroren.domain.share.InboundShareFile
import java.util.concurrent.CancellationException

/**
 * Callers pass in every data operation as a suspend lambda returning Result, so this function only
 * orders the calls and maps their outcomes to an effect.
 */
internal suspend fun dispatchInboundExternalShare(
    request: CozeExternalShareRequest,
    getDefaultConversationTarget: suspend () -> Result<DefaultConversationTarget>,
    uploadTaskAttachment: suspend (DefaultConversationTarget, InboundShareFile) -> Result<MessageAttachment>,
    uploadFavoriteFile: suspend (InboundShareFile) -> Result<MessageAttachment>,
    addTextFavorite: suspend (String) -> Result<Unit>,
    addFileFavorite: suspend (name: String, uri: String) -> Result<Unit>,
): InboundExternalShareDispatchEffect = when (request.action) {
    null -> {
        // Returns AwaitAction without calling any of the supplied operations.
        InboundExternalShareDispatchEffect.AwaitAction
    }

    InboundShareAction.CreateTask -> if (request.files.isEmpty()) {
        val text = request.text.trim()
        // Extracted links are distinct, so the same URL pasted twice still counts as one link.
        val links = request.text.extractInboundExternalShareLinks()
        if (text.isEmpty()) {
            InboundExternalShareDispatchEffect.ShowMessage(
                logMessage = "外部创建任务未包含可用链接或文件",
                userMessage = "没有检测到支持的内容",
                presentation = InboundExternalShareDispatchEffect.ShowMessage.Presentation.Text,
            )
        } else {
            getDefaultConversationTarget().fold(
                onSuccess = { conversationTarget ->
                    InboundExternalShareDispatchEffect.OpenTaskConversation(
                        sessionId = conversationTarget.sessionId,
                        initialPrompt = links.singleOrNull()
                            ?.takeIf { link -> link == text || text.contains(link) }
                            ?.let { link -> "$link 总结一下" }
                            ?: text,
                        attachments = emptyList(),
                    )
                },
                onFailure = { error ->
                    inboundExternalShareFailureEffect(
                        error = error,
                        operation = InboundExternalShareFailure.Operation.DefaultConversation,
                        fallbackLogMessage = "默认 Agent 加载失败",
                        fallbackUserMessage = "创建任务失败",
                    )
                },
            )
        }
    } else {
        getDefaultConversationTarget().fold(
            onSuccess = { conversationTarget ->
                val attachments = buildList<MessageAttachment> {
                    for (file in request.files) {
                        val upload = uploadTaskAttachment(conversationTarget, file)
                        upload.exceptionOrNull()?.let { error ->
                            if (error is CancellationException) throw error
                            return@let return inboundExternalShareFailureEffect(
                                error = error,
                                operation = InboundExternalShareFailure.Operation.TaskAttachmentUpload,
                                fallbackLogMessage = "分享文件上传失败",
                                fallbackUserMessage = "分享文件上传失败",
                            )
                        }
                        // Cannot throw here, because a failure has already returned above.
                        add(upload.getOrThrow())
                    }
                }
                InboundExternalShareDispatchEffect.OpenTaskConversation(
                    sessionId = conversationTarget.sessionId,
                    initialPrompt = request.text.trim(),
                    attachments = attachments,
                )
            },
            onFailure = { error ->
                inboundExternalShareFailureEffect(
                    error = error,
                    operation = InboundExternalShareFailure.Operation.DefaultConversation,
                    fallbackLogMessage = "默认 Agent 加载失败",
                    fallbackUserMessage = "创建任务失败",
                )
            },
        )
    }

    InboundShareAction.AddFavorites -> {
        if (request.files.isEmpty()) {
            val text = request.text.trim()
            val links = request.text.extractInboundExternalShareLinks()
            if (text.isEmpty()) {
                InboundExternalShareDispatchEffect.ShowMessage(
                    logMessage = "外部收藏未包含可用链接或文件",
                    userMessage = "没有检测到支持的内容",
                    presentation = InboundExternalShareDispatchEffect.ShowMessage.Presentation.Text,
                )
            } else {
                // A single distinct link is saved alone; otherwise the whole trimmed text is
                // saved.
                addTextFavorite(links.singleOrNull() ?: text).fold(
                    onSuccess = {
                        InboundExternalShareDispatchEffect.OpenFavorites
                    },
                    onFailure = { error ->
                        inboundExternalShareFailureEffect(
                            error = error,
                            operation = InboundExternalShareFailure.Operation.FavoriteTextCreate,
                            fallbackLogMessage = "添加收藏失败",
                            fallbackUserMessage = "添加收藏失败",
                        )
                    },
                )
            }
        } else {
            val text = request.text.trim()
            if (text.isNotEmpty()) {
                // Shared text is saved before any file, so a text failure returns before any
                // upload starts.
                addTextFavorite(text).exceptionOrNull()?.let { error ->
                    if (error is CancellationException) throw error
                    return@let return inboundExternalShareFailureEffect(
                        error = error,
                        operation = InboundExternalShareFailure.Operation.FavoriteTextCreate,
                        fallbackLogMessage = "添加分享文字收藏失败",
                        fallbackUserMessage = "添加收藏失败",
                    )
                }
            }

            for (file in request.files) {
                val upload = uploadFavoriteFile(file)
                upload.exceptionOrNull()?.let { error ->
                    if (error is CancellationException) throw error
                    return@let return inboundExternalShareFailureEffect(
                        error = error,
                        operation = InboundExternalShareFailure.Operation.FavoriteFileUpload,
                        fallbackLogMessage = "分享文件上传失败",
                        fallbackUserMessage = "分享文件上传失败",
                    )
                }

                val attachment = upload.getOrThrow()
                // The favorite is created from the file's name and the URI returned by the upload.
                // Because fold is inline, the return in onFailure leaves the function and skips
                // the remaining files, while files saved earlier stay saved.
                addFileFavorite(file.name, attachment.uri).fold(
                    onSuccess = {},
                    onFailure = { error ->
                        return inboundExternalShareFailureEffect(
                            error = error,
                            operation = InboundExternalShareFailure.Operation.FavoriteFileCreate,
                            fallbackLogMessage = "添加收藏失败",
                            fallbackUserMessage = "添加收藏失败",
                        )
                    },
                )
            }

            // Reached only when the text and every file were saved.
            InboundExternalShareDispatchEffect.OpenFavorites
        }
    }
}

private val INBOUND_EXTERNAL_SHARE_LINK_PATTERN = Regex("https?://[^\\s<>\"{}|\\\\^`\\[\\]]+")

/**
 * Returns matches in order of first appearance with duplicates removed, and an empty list when the
 * text holds no link.
 */
internal fun String.extractInboundExternalShareLinks(): List<String> =
    INBOUND_EXTERNAL_SHARE_LINK_PATTERN.findAll(this)
        .map { match -> match.value }
        .distinct()
        .toList()

private fun inboundExternalShareFailureEffect(
    error: Throwable,
    operation: InboundExternalShareFailure.Operation,
    fallbackLogMessage: String,
    fallbackUserMessage: String,
): InboundExternalShareDispatchEffect.ShowMessage {
    // Callers pass fold onFailure errors straight in, so this check keeps cancellation
    // propagating.
    if (error is CancellationException) throw error
    return InboundExternalShareDispatchEffect.ShowMessage(
        logMessage = error.message ?: fallbackLogMessage,
        userMessage = error.message ?: fallbackUserMessage,
        presentation = InboundExternalShareDispatchEffect.ShowMessage.Presentation.Error,
        failure = InboundExternalShareFailure(
            operation = operation,
            error = error,
        ),
    )
}
