/*
 * Asks the video project repository to create a conversation for a project and returns its Result
 * unchanged.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectConversation
import com.elroren.domain.video.VideoProjectRepository

internal suspend fun createProjectConversation(
    repository: VideoProjectRepository,
    projectId: String
): Result<VideoProjectConversation> {
    return repository.createProjectConversation(projectId)
}
