/*
 * Waits for a chat answer to finish and turns it into a Claw image result.
 * awaitClawImageTaskCompletion combines the foreground and background message streams and runs
 * resolveClawImageTaskCompletion on each combined list. It returns the first non-null result and
 * triggers an initial load only when the answer is not already terminal. The resolver returns null
 * while the answer is missing or pending. It returns Failed for a failed answer or one with no
 * image attachment, and otherwise Success built from the last image attachment.
 */
package com.elroren.feature.settings

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageStatus
import com.elroren.domain.conversation.SessionId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal sealed interface ClawImageTaskCompletion {
    data class Success(val image: ClawImageItem) : ClawImageTaskCompletion
    data object Failed : ClawImageTaskCompletion
}

internal suspend fun awaitClawImageTaskCompletion(
    repository: ChatRepository,
    sessionId: String,
    answerId: String,
): ClawImageTaskCompletion {
    val id = SessionId(sessionId)
    // combine emits only after both streams have emitted once, so each first() call waits for
    // both.
    val completionFlow = combine(
        repository.observeMessages(id.value),
        repository.observeBackMessages(id.value)
    ) { foreground, background ->
        resolveClawImageTaskCompletion(answerId, foreground + background)
    }
    // An answer that is already terminal in the repository completes without loading.
    completionFlow.first()?.let { return it }
    try {
        repository.loadInitial(id.value)
    } catch (error: CancellationException) {
        throw error
    } catch (_: Throwable) {
        // Load failures are ignored; the terminal answer still arrives through the combined flow.
    }
    return completionFlow.filterNotNull().first()
}

internal fun resolveClawImageTaskCompletion(
    answerId: String,
    messages: List<ChatMessage>,
): ClawImageTaskCompletion? {
    if (answerId.isBlank()) return null
    // A message matches by server id or local id. Foreground messages come first in the list, so
    // their copy wins when both streams hold one.
    val answer = messages.firstOrNull { it.id.value == answerId || it.localId == answerId } ?: return null
    if (answer.isStreaming || answer.status in PendingMessageStatuses) return null
    if (answer.status == MessageStatus.Failed) return ClawImageTaskCompletion.Failed
    // Example: attachments a.png, notes.pdf and b.jpg?x=1 give Success built from b.jpg.
    return answer.attachments
        .filter { it.isClawImage() }
        .lastOrNull()
        ?.toClawImageItem()
        ?.let(ClawImageTaskCompletion::Success)
        ?: ClawImageTaskCompletion.Failed
}

private fun MessageAttachment.isClawImage(): Boolean =
    mimeType.orEmpty().startsWith("image/", ignoreCase = true) ||
        listOf(name, uri, url.orEmpty(), thumbUrl.orEmpty())
            .any { it.extensionOf() in ImageExtensions }

/**
 * The preview prefers thumbUrl, then url, then uri. The name falls back to the last path segment
 * of url, thumbUrl or uri, and then to a fixed placeholder.
 */
private fun MessageAttachment.toClawImageItem(): ClawImageItem? =
    ClawImageItem(
        previewUrl = thumbUrl?.takeIf { it.isNotBlank() } ?: url?.takeIf { it.isNotBlank() } ?: uri,
        fileUri = uri.takeIf { it.isNotBlank() } ?: url.orEmpty(),
        url.orEmpty(),
        name = name.takeIf { it.isNotBlank() }
            ?: listOfNotNull(url, thumbUrl, uri)
                .map(String::fileNameOf)
                .firstOrNull { it.isNotBlank() }
            ?: "图片",
        width = width,
        height = height,
        isAiGenerated = true,
    )

private fun String.extensionOf(): String = substringBefore('?').substringAfterLast('.').lowercase()

private fun String.fileNameOf(): String = substringBefore('?').substringAfterLast('/')

private val PendingMessageStatuses = setOf(
    MessageStatus.LocalSending,
    MessageStatus.Sending,
    MessageStatus.Streaming,
)

private val ImageExtensions = setOf(
    "avif",
    "bmp",
    "gif",
    "heic",
    "heif",
    "jpeg",
    "jpg",
    "png",
    "webp",
)
