/*
 * Implements the workbench actor by forwarding each call to one of four injected repositories. It
 * keeps no state of its own and needs no call order, and each Result is returned as the repository
 * produced it.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningCommerceRepository
import com.elroren.domain.listening.ListeningCommerceSnapshot
import com.elroren.domain.listening.ListeningHistoryPage
import com.elroren.domain.listening.ListeningHistoryRecord
import com.elroren.domain.listening.ListeningHistoryRepository
import com.elroren.domain.listening.ListeningMinute
import com.elroren.domain.listening.ListeningWorkbenchAgent
import com.elroren.domain.listening.ListeningWorkbenchAgentRepository
import com.elroren.domain.listening.ListeningMinuteRepository

/**
 * Workbench actor that delegates to the history, agent, minute and commerce
 * repositories.
 */
class DefaultListeningWorkbenchActor(
    private val historyRepository: ListeningHistoryRepository,
    private val agentRepository: ListeningWorkbenchAgentRepository,
    private val minuteRepository: ListeningMinuteRepository,
    private val commerceRepository: ListeningCommerceRepository,
) : ListeningWorkbenchActor {
    /**
     * A successful Result may carry a null page, and that null is passed to the caller unchanged.
     */
    override suspend fun loadCachedFirstPage(): Result<ListeningHistoryPage?> =
        historyRepository.loadCachedFirstPage()

    /**
     * A null cursor goes straight to loadRecords, which decides what it selects.
     */
    override suspend fun loadHistory(cursor: String?): Result<ListeningHistoryPage> =
        historyRepository.loadRecords(cursor)

    override suspend fun loadAgents(): Result<List<ListeningWorkbenchAgent>> =
        agentRepository.loadAgents()

    override suspend fun deleteRecord(recordId: String): Result<Unit> =
        historyRepository.deleteRecord(recordId)

    override suspend fun loadMinute(
        record: ListeningHistoryRecord,
    ): Result<ListeningMinute> {
        // The record is turned into a minute load request first, so the repository receives only
        // that request, not the record.
        val request = record.toMinuteLoadRequest()
        return minuteRepository.loadMinute(request = request)
    }

    /**
     * The force flag is passed through untouched, and the snapshot layer decides what it changes.
     */
    override suspend fun loadQuota(force: Boolean): Result<ListeningCommerceSnapshot> =
        commerceRepository.loadSnapshot(force = force)
}
