/*
 * Runs pending-upload processing for the current account and returns a Result.
 */
package com.elroren.domain.listening

interface ListeningPendingUploadProcessor {
    suspend fun processCurrentAccount(): Result<ListeningPendingUploadProcessResult>
}
