/*
 * A single suspending download step that reports a minute download's success or failure as a
 * Result.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinuteDownloadRequest
import com.elroren.domain.listening.ListeningMinuteDownloadResult

internal interface ListeningMinuteDownloadActor {
    suspend fun download(request: ListeningMinuteDownloadRequest): Result<ListeningMinuteDownloadResult>

}
