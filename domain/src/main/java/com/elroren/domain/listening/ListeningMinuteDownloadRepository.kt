/*
 * Declares one suspending download call that reports success or failure through Kotlin's Result.
 */
package com.elroren.domain.listening

interface ListeningMinuteDownloadRepository {
    suspend fun download(
        request: ListeningMinuteDownloadRequest
    ): Result<ListeningMinuteDownloadResult>
}
