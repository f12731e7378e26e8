/*
 * Asks the repository to set a conversation's pinned flag to the opposite of the value captured at
 * construction, so repeated invoke() calls send that same value.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectConversation
import com.elroren.domain.video.VideoProjectRepository

internal class ToggleProjectConversationPin(
    private val videoProjectRepository: VideoProjectRepository,
    private val conversation: VideoProjectConversation,
) {
    suspend operator fun invoke(): Result<Unit> =
        videoProjectRepository.setProjectConversationPinned(
            conversation.id,
            !conversation.pinned,
        )
}
