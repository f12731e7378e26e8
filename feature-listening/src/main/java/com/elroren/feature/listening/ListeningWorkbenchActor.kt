/*
 * Defines the suspending data operations the listening workbench needs, each returning a Result so
 * callers handle failures as values.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningCommerceSnapshot
import com.elroren.domain.listening.ListeningHistoryPage
import com.elroren.domain.listening.ListeningHistoryRecord
import com.elroren.domain.listening.ListeningMinute
import com.elroren.domain.listening.ListeningWorkbenchAgent

interface ListeningWorkbenchActor {
    /**
     * A successful null means no cached first page, distinct from a failed read.
     */
    suspend fun loadCachedFirstPage(): Result<ListeningHistoryPage?>
    suspend fun loadHistory(cursor: String?): Result<ListeningHistoryPage>
    suspend fun loadQuota(force: Boolean): Result<ListeningCommerceSnapshot>
    suspend fun loadAgents(): Result<List<ListeningWorkbenchAgent>>
    suspend fun loadMinute(record: ListeningHistoryRecord): Result<ListeningMinute>
    suspend fun deleteRecord(recordId: String): Result<Unit>
}
