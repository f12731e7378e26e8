/*
 * Loads a minute asynchronously and returns a Result holding either the minute or a failure.
 */
package com.elroren.domain.listening

interface ListeningMinuteRepository {
    suspend fun loadMinute(
        request: ListeningMinuteLoadRequest
    ): Result<ListeningMinute>
}
