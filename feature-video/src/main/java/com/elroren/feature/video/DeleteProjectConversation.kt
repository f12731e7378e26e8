/*
 * Deletes a project conversation through the repository by its id and passes the repository's
 * Result straight back.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectConversation
import com.elroren.domain.video.VideoProjectRepository

internal suspend fun deleteProjectConversation(
    repository: VideoProjectRepository,
    conversation: VideoProjectConversation
): Result<Unit> {
    return repository.deleteProjectConversation(conversation.id)
}
