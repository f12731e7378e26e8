/*
 * Starts a first-page history load in a child scope, and skips the launch while a request for the
 * same account generation is still running.
 */
package com.elroren.launcher

import com.elroren.domain.listening.ListeningHistoryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 首页预取在同一账号代际下只保留一个运行中的请求；
 * 代际变化时取消旧请求并重新发起，close 时取消全部请求。
 */
internal class ListeningHistoryPrefetchCoordinator(
    ownerScope: CoroutineScope,
    private val repository: ListeningHistoryRepository,
    private val currentAccountGeneration: () -> Long,
) {
    /**
     * This child SupervisorJob lets close cancel only this class's requests, and a failed load
     * does not cancel the owner's job.
     */
    private val owner = SupervisorJob(parent = ownerScope.coroutineContext[Job])
    private val scope = CoroutineScope(context = ownerScope.coroutineContext + owner)
    private var requestGeneration: Long? = null
    private var requestJob: Job? = null

    fun prefetchFirstPage() {
        val accountGeneration = currentAccountGeneration()
        // A finished or cancelled job is inactive, so the same generation can start a new load.
        if (requestGeneration == accountGeneration && requestJob?.isActive == true) return
        requestJob?.cancel()
        requestGeneration = accountGeneration
        requestJob = scope.launch {
            repository.loadRecords(null)
        }
    }

    fun close() {
        // After this, the scope is cancelled, so later prefetch calls create jobs whose body never
        // runs.
        owner.cancel()
    }
}
