/*
 * Loads an enterprise plan snapshot for the current scope through injected closures and commits it
 * only if the request is still the newest one. Each load takes a new request generation from
 * beginRequest, which makes earlier calls stale, and keeps the cached snapshot only when it
 * belongs to the same scope. Retryable failures are retried after growing waits. Every status
 * change goes to the observer with a revision from a shared counter, and outcomes go to the
 * diagnostic reporter; exceptions from either are swallowed, except cancellation. A final failure
 * returns the cached snapshot for the same scope when one exists.
 */
package com.elroren.data.enterprise

import com.elroren.runtime.network.CozeHttpStatusException
import com.elroren.runtime.network.CozeTransportException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import com.elroren.domain.enterprise.EnterprisePlanSnapshot
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

const val EnterprisePlanSnapshotMachineId = "enterprise_plan_snapshot"

/**
 * A transport error without a status code is retryable. With a status, and for HTTP status errors,
 * only 408, 429 and 5xx qualify. Anything else, such as a 404, ends the load at once.
 */
internal fun Throwable.isRetryableEnterprisePlanFailure(): Boolean = when (this) {
    is CozeTransportException -> statusCode?.isRetryablePlanHttpStatus() ?: true
    is CozeHttpStatusException -> statusCode.isRetryablePlanHttpStatus()
    else -> false
}

private fun Int.isRetryablePlanHttpStatus(): Boolean = this == 408 || this == 429 ||
        this in 500..599

private inline fun isolateReporter(block: () -> Unit) {
    try {
        block()
    } catch (error: CancellationException) {
        throw error
    } catch (ignored: Exception) {
        return
    }
}

/**
 * Reads the value, adds one, and retries the compareAndSet until no other writer has changed it in
 * between, then returns the new value. Starting from 4, it returns 5.
 */
private fun MutableStateFlow<Long>.increment(): Long {
    while (true) {
        val current = value
        val next = current + 1L
        if (compareAndSet(current, next)) return next
    }
}

/**
 * 加载并发布企业空间企业版套餐快照。
 *
 * 账号/空间、宿主活跃状态、快照拉取和重试等待都通过注入闭包提供。
 * loading、成功、失败和重试都会通知观察器与诊断回调，
 * 只有请求仍为当前代次时才会原子提交并替换当前快照。
 */
class CozeEnterprisePlanSnapshotRepository(
    private val scopeProvider: () -> EnterprisePlanSnapshotScope?,
    private val isActive: () -> Boolean,
    private val fetchSnapshot: suspend (EnterprisePlanSnapshotScope) -> EnterprisePlanSnapshot?,
    private val transitionObserver: (EnterprisePlanSnapshotTransition) -> Unit,
    private val diagnosticReporter: (EnterprisePlanSnapshotDiagnostic) -> Unit,
    private val awaitRetry: suspend (Long) -> Unit = { delayMillis -> delay(delayMillis) }
) {
    /** 一次请求绑定的账号/空间和它返回的快照。 */
    internal data class CachedSnapshot(
        val scope: EnterprisePlanSnapshotScope,
        val snapshot: EnterprisePlanSnapshot?
    )

    /**
     * 不可变仓库权威状态和最后一次提交的快照。
     *
     * 两字段在同一次 CAS 中发布，使已被取代的请求无法提交
     * 旧账号/旧空间的套餐事实。
     */
    private data class RepositoryState(
        val requestGeneration: Long = 0,
        val cached: CachedSnapshot? = null
    )

    // Shared by all load calls, so revisions keep increasing across overlapping requests.
    private val stateRevision = MutableStateFlow(0L)

    // The generation and the cached snapshot live in one immutable value, so both change in a
    // single compareAndSet.
    private val repositoryState = MutableStateFlow(RepositoryState())

    /**
     * 读取当前企业空间的最新套餐快照。
     *
     * 没有可用的账号/空间时返回空快照。失败时保留同一账号和空间的最近快照；
     * 只有快照缺失时才暴露失败。每一次状态变化都记录原因、修订号、请求代次和账号代次。
     */
    suspend fun load(): Result<EnterprisePlanSnapshot?> {
        coroutineContext.ensureActive()
        /**
         * The scope is captured once; every later check compares the provider's current value
         * against it.
         */
        val initialScope = scopeProvider()
        var status = "idle"
        /**
         * Starting a request raises the generation, so any load still running fails its next
         * currency check.
         */
        val requestGeneration = beginRequest(initialScope)
        var attempt = 0

        // 观察器和诊断回调抛出的异常被忽略，取消异常除外。

        fun emitTransition(
            reason: String,
            newStatus: String,
            decision: String = "applied"
        ) {
            // hasSnapshot reflects only a cached snapshot whose scope equals the initial scope.
            val previousStatus = status
            val revision = stateRevision.increment()
            val current = repositoryState.value.cached
                ?.takeIf { it.scope == initialScope }
            val hasRetainedSnapshot = current?.snapshot != null
            val transition = EnterprisePlanSnapshotTransition(
                fromState = previousStatus,
                event = reason,
                toState = newStatus,
                outcome = decision,
                revision = revision,
                requestGeneration = requestGeneration,
                accountGeneration = initialScope?.accountGeneration ?: 0L,
                hasSnapshot = hasRetainedSnapshot
            )
            // status is set before the observer runs, so it advances even if the observer throws.
            status = newStatus
            try {
                transitionObserver(transition)
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (ignored: Exception) {
            }
        }

        fun reportDiagnostic(
            reason: String,
            error: Throwable? = null,
            nextRetryDelayMillis: Long = 0
        ) {
            try {
                diagnosticReporter(
                    EnterprisePlanSnapshotDiagnostic(
                        outcome = reason,
                        attempt = attempt,
                        requestGeneration = requestGeneration,
                        accountGeneration = initialScope?.accountGeneration ?: 0L,
                        retryDelayMillis = nextRetryDelayMillis,
                        cause = error
                    )
                )
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (ignored: Exception) {
            }
        }

        /**
         * The generation and scope are checked before host activity. Both failures mark status
         * cancelled before throwing, so the outer handler does not emit a second cancelled
         * transition.
         */
        suspend fun ensureStillCurrent() {
            coroutineContext.ensureActive()
            if (
                repositoryState.value.requestGeneration != requestGeneration ||
                scopeProvider() != initialScope
            ) {
                emitTransition("scope_changed", "cancelled", "ignored_stale")
                throw CancellationException("Enterprise plan snapshot scope changed")
            }
            if (!isActive()) {
                emitTransition("host_inactive", "cancelled", "rejected_invalid")
                throw CancellationException("Enterprise plan snapshot host inactive")
            }
        }

        try {
            ensureStillCurrent()
            // With no scope, the load reports unknown and succeeds with null rather than failing.
            val scope = initialScope ?: run {
                emitTransition(
                    reason = "scope_unavailable",
                    newStatus = "unknown",
                    decision = "rejected_invalid"
                )
                reportDiagnostic(reason = "unknown")
                return Result.success(null)
            }
            while (true) {
                ensureStillCurrent()
                attempt++
                emitTransition(
                    reason = if (attempt == 1) "load" else "retry",
                    newStatus = "loading"
                )
                val result = try {
                    Result.success(fetchSnapshot(scope))
                } catch (cancellation: CancellationException) {
                    throw cancellation
                } catch (error: Exception) {
                    Result.failure(error)
                }
                // Checked again after the fetch, so a result from a superseded request or an
                // inactive host is discarded.
                ensureStillCurrent()
                val error = result.exceptionOrNull()
                if (error != null) {
                    // Attempt 1 waits 1000 ms and attempt 4 waits 8000 ms. Attempt 5 finds no
                    // delay and stops, so there are at most five fetches.
                    val retryDelay = RetryDelaysMillis.getOrNull(attempt - 1)
                    if (
                        retryDelay == null ||
                        !error.isRetryableEnterprisePlanFailure()
                    ) {
                        // Only a snapshot cached for this same scope can be retained; otherwise
                        // the error is returned.
                        val current = repositoryState.value.cached
                        val cached = current
                            ?.takeIf { it.scope == scope }
                            ?.snapshot
                        emitTransition(
                            reason = "load_failed",
                            newStatus = if (cached == null) "unknown" else "retained"
                        )
                        reportDiagnostic(
                            reason = if (cached == null) "failed" else "retained",
                            error = error
                        )
                        return if (cached != null) {
                            Result.success(cached)
                        } else {
                            Result.failure(error)
                        }
                    }
                    emitTransition(
                        reason = "retry_scheduled",
                        newStatus = "retry_wait"
                    )
                    reportDiagnostic(
                        reason = "retry_scheduled",
                        error = error,
                        nextRetryDelayMillis = retryDelay
                    )
                    // After the wait, the loop starts again with a currency check, so a scope
                    // change during the wait cancels the load.
                    awaitRetry(retryDelay)
                    continue
                }
                val snapshot = result.getOrThrow()
                val current = repositoryState.value
                // A newer beginRequest may have run since the last check. The compareAndSet below
                // covers the gap between this read and the write.
                if (current.requestGeneration != requestGeneration) {
                    emitTransition(
                        reason = "scope_changed",
                        newStatus = "cancelled",
                        decision = "ignored_stale"
                    )
                    throw CancellationException(
                        "Enterprise plan snapshot superseded"
                    )
                }
                // The compareAndSet fails if any other call changed the state since the read, such
                // as a newer request or another commit; the result is then dropped as superseded.
                // A null snapshot is committed too and replaces any earlier one.
                if (
                    !repositoryState.compareAndSet(
                        current,
                        current.copy(
                            cached = CachedSnapshot(
                                scope = scope,
                                snapshot = snapshot
                            )
                        )
                    )
                ) {
                    emitTransition(
                        reason = "scope_changed",
                        newStatus = "cancelled",
                        decision = "ignored_stale"
                    )
                    throw CancellationException(
                        "Enterprise plan snapshot superseded"
                    )
                }
                // A null snapshot is reported as unknown, even though it was stored.
                emitTransition(
                    reason = "loaded",
                    newStatus = if (snapshot == null) "unknown" else "ready"
                )
                reportDiagnostic(reason = "success")
                return result
            }
        } catch (cancellation: CancellationException) {
            // status is already cancelled when a currency check threw, so only other cancellations
            // emit the cancel transition. A cancellation thrown by the callbacks here is ignored,
            // so the original one is rethrown.
            try {
                if (status != "cancelled") {
                    emitTransition(
                        reason = "cancel",
                        newStatus = "cancelled"
                    )
                }
                reportDiagnostic(reason = "cancelled")
            } catch (ignored: CancellationException) {
            }
            throw cancellation
        }
    }

    /** 为新快照读取分配下一代次，使旧请求失效，并丢弃不属于该账号/空间的缓存。 */
    private fun beginRequest(scope: EnterprisePlanSnapshotScope?): Long {
        // The compareAndSet loop gives each concurrent caller a distinct generation. The cache
        // survives only when its scope equals the new one, so a null scope always drops it.
        while (true) {
            val current = repositoryState.value
            val next = RepositoryState(
                requestGeneration = current.requestGeneration + 1,
                cached = current.cached?.takeIf { it.scope == scope }
            )
            if (repositoryState.compareAndSet(current, next)) {
                return next.requestGeneration
            }
        }
    }

    private companion object {
        /** 可重试故障的重试等待时间；最多尝试五次。 */
        val RetryDelaysMillis = listOf(1_000L, 2_000L, 4_000L, 8_000L)
    }
}
