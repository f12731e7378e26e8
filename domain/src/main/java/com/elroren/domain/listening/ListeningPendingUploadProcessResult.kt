/*
 * The result of a processing run: either no current account, or the account identity plus per-task
 * results.
 */
package com.elroren.domain.listening

sealed interface ListeningPendingUploadProcessResult {
    data object NoCurrentAccount : ListeningPendingUploadProcessResult

    data class Completed(
        val identity: ListeningAccountIdentity,
        val tasks: List<ListeningPendingUploadTaskProcessResult>,
    ) : ListeningPendingUploadProcessResult
}
