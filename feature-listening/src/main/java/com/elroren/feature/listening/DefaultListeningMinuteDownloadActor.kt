/*
 * Forwards a minute download request to the download repository and returns its Result unchanged,
 * so any failure reaches the caller as a Result failure rather than being handled here.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinuteDownloadRepository
import com.elroren.domain.listening.ListeningMinuteDownloadRequest
import com.elroren.domain.listening.ListeningMinuteDownloadResult

/** Default download actor that delegates to the download repository. */
internal class DefaultListeningMinuteDownloadActor(
    private val repository: ListeningMinuteDownloadRepository,
) : ListeningMinuteDownloadActor {
    override suspend fun download(
        request: ListeningMinuteDownloadRequest,
    ): Result<ListeningMinuteDownloadResult> = repository.download(request)
}
