/*
 * Loads one project's conversation list, repeating the call as needed, and returns the Result of
 * the last call made.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectConversation
import com.elroren.domain.video.VideoProjectRepository
import kotlinx.coroutines.delay

private class LoadedConversationsRetry(
    private val maxAttempts: Int,
    private val videoProjectRepository: VideoProjectRepository,
    private val projectId: String,
) {
    suspend operator fun invoke(): Result<List<VideoProjectConversation>> {
        // A zero or negative maxAttempts skips the repository and succeeds with an empty list.
        if (maxAttempts <= 0) return Result.success(emptyList())
        var attempt = 0
        var result = videoProjectRepository.listProjectConversations(projectId)
        // Retry once a second while the list is empty or failed, up to maxAttempts calls.
        while (
            result.getOrNull().orEmpty().isEmpty() &&
            attempt < maxAttempts - 1
        ) {
            delay(1_000)
            // With maxAttempts 3, attempt reaches at most 2, so the repository is called three
            // times in all.
            attempt += 1
            result = videoProjectRepository.listProjectConversations(projectId)
        }
        return result
    }
}
