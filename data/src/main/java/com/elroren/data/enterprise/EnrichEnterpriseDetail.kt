/*
 * Loads the enterprise detail for a token issued by a refresh and attaches it only if, under the
 * commit mutex, the token is still the latest. The refresh generation and reset epoch must be
 * unchanged, and the state must still show that generation and enterprise.
 */
package com.elroren.data.enterprise

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

internal suspend fun CozeEnterpriseRepository.enrichEnterpriseDetail(
    request: EnterpriseDetailRefreshRequest,
) {
    // A reset since the request was made makes it stale.
    if (request.resetEpoch != resetEpoch.value) return
    // Fetch errors are reported at once, without checking whether the token is still current;
    // cancellation propagates.
    val detail = try {
        fetchEnterpriseDetail(request.enterpriseId)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        detailFailureReporter(error)
        return
    }
    refreshCommitMutex.withLock {
        if (
            latestStartedDetailRefresh != request ||
            latestStartedRefresh.generation != request.generation ||
            request.resetEpoch != resetEpoch.value
        ) {
            return
        }
        mutableState.update { current ->
            if (
                current.generation != request.generation ||
                current.enterpriseInfo?.enterpriseId != request.enterpriseId
            ) {
                return@update current
            }
            current.copy(enterpriseDetail = detail)
        }
    }
}
