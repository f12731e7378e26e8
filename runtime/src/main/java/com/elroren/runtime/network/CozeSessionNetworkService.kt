/*
 * Wraps a CozeNetworkService so that account-scoped requests carry a session version and fail with
 * CozeStaleSessionException once that version moves on; other requests pass straight through. A
 * call made inside a request flight (found through CozeRequestFlightContext) is checked against
 * the flight's stored cancellation and expected version. Any other account-scoped call runs as a
 * lazy async job tracked in inFlight. advanceSession bumps the version under the mutex, collects
 * the tracked jobs and the flight executions, then cancels them after releasing the lock.
 */
package com.elroren.runtime.network

import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Wraps the outbound network service and fences account-scoped calls by the
 * current session version; advancing the session cancels every call that was
 * started for an older version.
 */
class CozeSessionNetworkService(
    private val delegate: CozeNetworkService,
) : CozeNetworkService {
    /**
     * Carries what advanceSession gathered under the lock out of it, so the jobs can be cancelled
     * after the lock is released.
     */
    private data class SessionAdvance(
        val version: Long,
        val cancellation: CozeStaleSessionException,
        val jobs: Set<Job>,
    )

    /**
     * Guards version, inFlight and requestFlights, as well as each flight's cancellation, finished
     * flag and executions, which the shown code only changes while holding this lock.
     */
    private val mutex = Mutex()
    private var version = 0L
    /**
     * Holds jobs started outside a request flight, added only while their expected version still
     * matched the current one.
     */
    private val inFlight = mutableSetOf<Job>()
    /**
     * Holds flights reserved for the current version that are neither cancelled nor finished with
     * all executions done.
     */
    private val requestFlights = mutableSetOf<CozeSessionRequestFlight>()

    suspend fun currentVersion(): Long = mutex.withLock { version }

    suspend fun advanceSession(): Long = advanceSession { current -> current + 1 }

    /**
     * The target must be strictly greater than the current version: with current 3, a target of 3
     * fails require inside the lock, so the version is unchanged and nothing is cancelled.
     */
    suspend fun advanceSession(targetVersion: Long): Long =
        advanceSession { current ->
            require(targetVersion > current) {
                "Target session version must advance current session version"
            }
            targetVersion
        }

    private suspend fun advanceSession(nextVersion: (Long) -> Long): Long {
        val advance = mutex.withLock {
            version = nextVersion(version)
            val cancellation = CozeStaleSessionException(version)
            val staleJobs = buildList {
                // Every live flight gets the shared cancellation. After this, dispatch or
                // ensureCurrent on that flight throws it, even though the flight has left the set.
                requestFlights.forEach { requestFlight ->
                    requestFlight.cancellation = cancellation
                    val executions = requestFlight.executions.toList()
                    requestFlight.executions.clear()
                    addAll(executions)
                }
            }
            // Merges the stand-alone jobs and the flight executions into one set, so each job is
            // cancelled once.
            val jobs = (inFlight + staleJobs).toSet()
            inFlight.clear()
            requestFlights.clear()
            SessionAdvance(
                version = version,
                cancellation = cancellation,
                jobs = jobs,
            )
        }
        // Their finally blocks call unregister or the dispatch cleanup, which take this same
        // mutex.
        advance.jobs.forEach { job ->
            job.cancel(advance.cancellation)
        }
        return advance.version
    }

    /**
     * Reserves a request flight for the expected session version. A flight
     * created against a stale version is cancelled before it is returned.
     */
    suspend fun newRequestFlight(
        expectedSessionVersion: Long,
    ): CozeSessionRequestFlight {
        val requestFlight = CozeSessionRequestFlight(this, expectedSessionVersion)
        // Checking and adding happen in one critical section, so an advance cannot slip in between
        // them. For example, expecting 2 while the version is 3 returns a flight already cancelled
        // with CozeStaleSessionException(3).
        val currentVersion = mutex.withLock {
            val version = version
            if (version == expectedSessionVersion) {
                requestFlights.add(requestFlight)
                null
            } else {
                version
            }
        }
        if (currentVersion != null) {
            cancelRequestFlight(
                requestFlight,
                CozeStaleSessionException(currentVersion),
            )
        }
        return requestFlight
    }

    override suspend fun execute(request: CozeHttpRequest): CozeHttpResponse {
        if (!request.context.accountScoped) return delegate.execute(request)
        val requestFlight = requestFlight()
        if (requestFlight == null) {
            // Reads the version before creating the job. The job starts lazily so that register
            // can cancel it before the delegate runs if an advance has happened in between.
            return coroutineScope {
                val expectedSessionVersion = currentVersion()
                val execution = async(start = CoroutineStart.LAZY) {
                    delegate.execute(
                        request.withSessionVersion(
                            expectedSessionVersion,
                        ),
                    )
                }
                register(execution, expectedSessionVersion)
                try {
                    execution.start()
                    val response = execution.await()
                    // Rechecks after the response arrives, so a response that finished before the
                    // cancellation could reach it is still rejected.
                    ensureCurrent(expectedSessionVersion)
                    response
                } finally {
                    // Always removes the job, on success, failure or cancellation, so inFlight
                    // does not keep finished jobs.
                    unregister(execution)
                }
            }
        }
        // No job is registered here: the flight's dispatched execution, which encloses this call,
        // is what advanceSession cancels.
        val response =
            delegate.execute(
                request.withSessionVersion(
                    requestFlight.expectedSessionVersion,
                ),
            )
        ensureCurrent(requestFlight)
        return response
    }

    override fun executeInStream(request: CozeHttpRequest): Flow<CozeHttpStreamEvent> {
        if (!request.context.accountScoped) return delegate.executeInStream(request)
        return channelFlow {
            val requestFlight = requestFlight()
            if (requestFlight != null) {
                // Each event is checked against the flight before it is sent, so a stream stops at
                // the first event seen after the flight went stale or was cancelled.
                delegate.executeInStream(
                    request.withSessionVersion(requestFlight.expectedSessionVersion),
                ).collect { event ->
                    ensureCurrent(requestFlight)
                    send(event)
                }
                return@channelFlow
            }

            // Follows the same read, lazy start and register order as execute, with a version
            // check before each event.
            val expectedSessionVersion = currentVersion()
            val execution = async(start = CoroutineStart.LAZY) {
                delegate.executeInStream(
                    request.withSessionVersion(
                        expectedSessionVersion,
                    ),
                ).collect { event ->
                    ensureCurrent(expectedSessionVersion)
                    send(event)
                }
            }
            register(execution, expectedSessionVersion)
            try {
                execution.start()
                execution.await()
                // Checks once more after the stream completes, in case the version moved after the
                // last event.
                ensureCurrent(expectedSessionVersion)
            } finally {
                unregister(execution)
            }
        }
    }

    /**
     * Returns the current version only on a mismatch, and cancels the job outside the lock in that
     * case.
     */
    private suspend fun register(job: Job, expectedVersion: Long) {
        val staleVersion = mutex.withLock {
            val currentVersion = version
            if (currentVersion != expectedVersion) {
                currentVersion
            } else {
                inFlight.add(job)
                null
            }
        }
        if (staleVersion != null) {
            job.cancel(CozeStaleSessionException(staleVersion))
        }
    }

    private suspend fun unregister(job: Job) {
        // A removal is a no-op if advanceSession already cleared the set.
        mutex.withLock { inFlight.remove(job) }
    }

    /**
     * Cancels a request flight once: it leaves the active set and every
     * execution still attached to it is cancelled with [cause].
     */
    internal suspend fun cancelRequestFlight(
        requestFlight: CozeSessionRequestFlight,
        cause: CancellationException,
    ) {
        // Only the first call records a cause. Later calls see cancellation set and cancel
        // nothing.
        val executions = mutex.withLock {
            if (requestFlight.cancellation != null) {
                emptyList()
            } else {
                requestFlight.cancellation = cause
                requestFlights.remove(requestFlight)
                val executions = requestFlight.executions.toList()
                requestFlight.executions.clear()
                executions
            }
        }
        executions.forEach { job ->
            job.cancel(cause)
        }
    }

    private suspend fun ensureCurrent(expectedVersion: Long) {
        // Takes the lock on every call, including each streamed event.
        val currentVersion = currentVersion()
        if (currentVersion != expectedVersion) {
            throw CozeStaleSessionException(currentVersion)
        }
    }

    private suspend fun ensureCurrent(requestFlight: CozeSessionRequestFlight) {
        // NonCancellable lets the lock be acquired and the stored cause be read even while the
        // caller is being cancelled.
        val failure = withContext(NonCancellable) {
            mutex.withLock {
                // The flight's own cancellation takes precedence over the version comparison.
                requestFlight.cancellation ?: run {
                    val currentVersion = version
                    if (currentVersion != requestFlight.expectedSessionVersion) {
                        CozeStaleSessionException(currentVersion)
                    } else {
                        null
                    }
                }
            }
        }
        failure?.let { throw it }
    }

    private suspend fun requestFlight(): CozeSessionRequestFlight? {
        // Present only when the caller runs inside dispatchRequestFlight's context.
        return coroutineContext[CozeRequestFlightContext]?.requestFlight
    }

    private fun CozeHttpRequest.withSessionVersion(version: Long): CozeHttpRequest {
        // Replaces only sessionVersion in the request's context.
        return copy(context = context.copy(sessionVersion = version))
    }

    /**
     * Executes one operation of the request flight and retires it from the
     * cancellable execution set as soon as that operation completes. Cancelled
     * or finished flights reject the operation.
     */
    internal suspend fun <T> dispatchRequestFlight(
        requestFlight: CozeSessionRequestFlight,
        delegate: suspend () -> T,
    ): T = coroutineScope {
        // The check and the registration share one critical section. Either the flight is already
        // cancelled or finished and this throws, releasing the lock, or the job is in executions
        // where an advance or cancelRequestFlight will find it.
        val execution = mutex.withLock {
            requestFlight.cancellation?.let { cancellation ->
                throw cancellation
            }
            if (requestFlight.finished) {
                throw CozeRequestFlightFinishedException()
            }
            async(start = CoroutineStart.LAZY) {
                // Installing the flight in the context routes nested execute and executeInStream
                // calls to the flight path.
                withContext(CozeRequestFlightContext(requestFlight)) {
                    delegate()
                }
            }.also { requestFlight.executions.add(it) }
        }
        try {
            execution.start()
            execution.await()
        } finally {
            // Cleanup runs under NonCancellable so it still happens when the execution was
            // cancelled.
            withContext(NonCancellable) {
                mutex.withLock {
                    requestFlight.executions.remove(execution)
                    // A flight marked finished leaves the active set when its last execution
                    // leaves.
                    if (
                        requestFlight.finished &&
                        requestFlight.executions.isEmpty()
                    ) {
                        requestFlights.remove(requestFlight)
                    }
                }
            }
        }
    }

    /**
     * Marks a live request flight as finished. It leaves the active set now if
     * it has no executions, otherwise once its last execution completes.
     */
    internal suspend fun finishRequestFlight(
        requestFlight: CozeSessionRequestFlight,
    ) {
        mutex.withLock {
            // Finishing a flight that is cancelled or already finished does nothing. A finished
            // flight that still has executions stays in requestFlights, so an advance can still
            // cancel them.
            if (!requestFlight.finished && requestFlight.cancellation == null) {
                requestFlight.finished = true
                if (requestFlight.executions.isEmpty()) {
                    requestFlights.remove(requestFlight)
                }
            }
        }
    }
}
