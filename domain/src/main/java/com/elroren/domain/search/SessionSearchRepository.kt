/*
 * Searches one session's messages for a query text; limit defaults to 50.
 */
package com.elroren.domain.search

interface SessionSearchRepository {
    suspend fun searchMessages(
        sessionId: String,
        query: String,
        limit: Int = 50,
    ): Result<List<SessionSearchMessageItem>>
}
