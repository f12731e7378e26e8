/*
 * Fixes a conversation id and a new name at construction, and each invoke() sends both to the
 * repository and returns its Result.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectRepository

internal class RenameProjectConversation(
    private val videoProjectRepository: VideoProjectRepository,
    private val conversationId: String,
    private val nextName: String,
) {
    suspend operator fun invoke(): Result<Unit> =
        videoProjectRepository.updateProjectConversationName(conversationId, nextName)
}
