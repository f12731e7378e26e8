/*
 * Fetches the avatars-by-author map for this key's project and passes it, or a failure, to
 * requestState tagged with avatarRequest.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingCommitHistoryRepository

internal suspend fun CodingProjectCommitHistoryKey.loadCommitterAvatars(
    repository: CodingCommitHistoryRepository,
    requestState: CodingProjectCommitHistoryState,
    avatarRequest: CodingProjectCommitterAvatarsRequest,
) {
    repository.getCommitterAvatars(projectId)
        .onSuccess { avatarsByAuthor ->
            requestState.acceptCommitterAvatars(avatarRequest, avatarsByAuthor)
        }
        .onFailure {
            // The error is ignored here. Only the request is reported as failed, with no message.
            requestState.acceptCommitterAvatarFailure(avatarRequest)
        }
}
