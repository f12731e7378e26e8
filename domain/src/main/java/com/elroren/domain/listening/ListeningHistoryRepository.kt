/*
 * Loads history pages by cursor and deletes records by id.
 */
package com.elroren.domain.listening

interface ListeningHistoryRepository {
    suspend fun loadRecords(cursor: String? = null): Result<ListeningHistoryPage>
    /**
     * Defaults to a successful null, meaning no cached page.
     */
    suspend fun loadCachedFirstPage(): Result<ListeningHistoryPage?> = Result.success(null)
    suspend fun deleteRecord(recordId: String): Result<Unit>
}
