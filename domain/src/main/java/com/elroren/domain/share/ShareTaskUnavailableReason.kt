/*
 * Reasons a shared task is unavailable; isTemporary is true only for InvalidReplayContent,
 * MalformedResponse and NetworkFailure.
 */
package com.elroren.domain.share

enum class ShareTaskUnavailableReason(
    val isTemporary: Boolean
) {
    MissingReplayFile(isTemporary = false),
    ReplayFileUnavailable(isTemporary = false),
    InvalidReplayContent(isTemporary = true),
    ServiceRejected(isTemporary = false),
    MalformedResponse(isTemporary = true),
    NetworkFailure(isTemporary = true)
}
