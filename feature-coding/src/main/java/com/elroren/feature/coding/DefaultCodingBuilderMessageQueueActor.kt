/*
 * Turns each message-queue intent into the matching CodingChatRepository call for one fixed
 * project and conversation, and returns the queue that call produces. Every repository branch is
 * unwrapped with getOrThrow, so a failed call reaches the caller of act as an exception. When
 * either id is blank, the repository is never touched.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatQueue
import com.elroren.domain.coding.CodingChatRepository

class DefaultCodingBuilderMessageQueueActor(
    private val repository: CodingChatRepository,
    private val projectId: String,
    private val conversationId: String,
) : CodingBuilderMessageQueueActor {
    override suspend fun act(intent: CodingBuilderMessageQueueIntent): CodingChatQueue {
        // With a blank projectId or conversationId, Refresh returns an empty CodingChatQueue. Any
        // other intent, such as Enqueue, makes check throw IllegalStateException.
        if (projectId.isBlank() || conversationId.isBlank()) {
            check(intent == CodingBuilderMessageQueueIntent.Refresh) { "会话 ID 为空" }
            return CodingChatQueue()
        }
        // This when is an expression with no else branch, so the compiler requires a branch for
        // every intent type. A new intent type will not compile until it is mapped here.
        return when (intent) {
            CodingBuilderMessageQueueIntent.Refresh -> {
                repository.getMessageQueue(
                    projectId = projectId,
                    conversationId = conversationId,
                )
            }

            is CodingBuilderMessageQueueIntent.Enqueue -> {
                // Only Enqueue carries a prompt, and only Delete carries the messageId of the
                // entry to remove.
                repository.enqueuePrompt(
                    projectId = projectId,
                    conversationId = conversationId,
                    prompt = intent.prompt,
                )
            }

            CodingBuilderMessageQueueIntent.Pause -> {
                repository.pauseMessageQueue(
                    projectId = projectId,
                    conversationId = conversationId,
                )
            }

            CodingBuilderMessageQueueIntent.Resume -> {
                repository.resumeMessageQueue(
                    projectId = projectId,
                    conversationId = conversationId,
                )
            }

            is CodingBuilderMessageQueueIntent.Delete -> {
                repository.deleteQueuedMessage(
                    projectId = projectId,
                    conversationId = conversationId,
                    messageId = intent.messageId,
                )
            }

            CodingBuilderMessageQueueIntent.Clear -> {
                repository.clearMessageQueue(
                    projectId = projectId,
                    conversationId = conversationId,
                )
            }
        }.getOrThrow()
    }
}
