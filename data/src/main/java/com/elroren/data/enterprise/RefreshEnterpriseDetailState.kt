/*
 * Refreshes the detail of the published enterprise and returns the resulting state. It issues a
 * token and cancels the background detail job in one locked step, calls the API without the lock,
 * and then commits only if the token, reset epoch, generation and enterprise all still match. A
 * stale request gives success with the current state, while setup errors and fetch errors on a
 * current request give a failure.
 */
package com.elroren.data.enterprise

import com.elroren.domain.enterprise.EnterpriseState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

internal suspend fun CozeEnterpriseRepository.refreshEnterpriseDetailState(
    targetGeneration: Long?,
): Result<EnterpriseState> {
    var result: Result<EnterpriseState>? = null
    var detailRequest: EnterpriseDetailRefreshRequest? = null
    try {
        val acceptedGeneration = targetGeneration ?: mutableState.value.generation
        detailRequest = refreshCommitMutex.withLock {
            // The background job is cancelled only when a new token is issued; a null token leaves
            // it running.
            registerCurrentDetailRefreshRequest(acceptedGeneration).also { request ->
                if (request != null) {
                    detailEnrichmentJob?.cancel()
                    detailEnrichmentJob = null
                }
            }
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        result = Result.failure(error)
    }
    // A setup error returns its failure; a missing token returns success with the current state.
    val request = detailRequest ?: return result ?: Result.success(mutableState.value)
    try {
        val detail = fetchEnterpriseDetail(request.enterpriseId)
        val refreshedState = refreshCommitMutex.withLock {
            // A newer token or a reset since registration drops the fetched detail without an
            // error.
            if (latestStartedDetailRefresh != request || request.resetEpoch != resetEpoch.value) {
                return@withLock null
            }
            // Holds the committed state only when the detail was applied.
            var committedState: EnterpriseState? = null
            mutableState.update { current ->
                if (
                    current.generation != request.generation ||
                    current.enterpriseInfo?.enterpriseId != request.enterpriseId
                ) {
                    committedState = null
                    return@update current
                }
                current.copy(enterpriseDetail = detail).also { committedState = it }
            }
            committedState
        }
        // When nothing was committed, the state read after releasing the lock is returned.
        return Result.success(refreshedState ?: mutableState.value)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        // The failure is only reported while the request still matches the current state.
        val stillCurrent = refreshCommitMutex.withLock {
            val current = mutableState.value
            latestStartedDetailRefresh == request &&
                request.resetEpoch == resetEpoch.value &&
                current.generation == request.generation &&
                current.enterpriseInfo?.enterpriseId == request.enterpriseId
        }
        // An error from a superseded request is hidden, and the caller gets success with whatever
        // state is now published.
        return if (stillCurrent) {
            Result.failure(error)
        } else {
            Result.success(mutableState.value)
        }
    }
}
