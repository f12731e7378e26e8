/*
 * The per-task outcome of a processing pass, with an optional meeting id, blocked reason and error
 * code.
 */
package com.elroren.domain.listening

data class ListeningPendingUploadTaskProcessResult(
    val taskId: String,
    val outcome: ListeningPendingUploadProcessOutcome,
    val meetingId: String? = null,
    val blockedReason: ListeningPendingUploadBlockedReason? = null,
    val errorCode: String? = null,
)
