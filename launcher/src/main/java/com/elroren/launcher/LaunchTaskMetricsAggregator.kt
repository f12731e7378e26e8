/*
 * Buffers launch task reports as metrics and forwards them to a sink in arrival order, but only
 * after startEmitting has been called. One mutex guards the queue and two flags. Whichever caller
 * finds work waiting claims drain ownership and sends until the queue is empty. Only one coroutine
 * emits at a time; other callers just enqueue.
 */
package com.elroren.launcher

import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class LaunchTaskMetricsAggregator(
    private val sink: LaunchTaskMetricsSink,
) : LaunchTaskReporter {
    private val stateMutex = Mutex()
    private val pendingMetrics = mutableListOf<LaunchTaskMetric>()
    private var emissionStarted = false
    private var drainInProgress = false

    suspend fun startEmitting() {
        val shouldDrain = stateMutex.withLock {
            emissionStarted = true
            acquireDrainOwnershipIfNeeded()
        }
        if (shouldDrain) {
            drainPendingMetrics()
        }
    }

    override suspend fun report(report: LaunchTaskReport) {
        val shouldDrain = stateMutex.withLock {
            pendingMetrics += report.toMetric()
            acquireDrainOwnershipIfNeeded()
        }
        if (shouldDrain) {
            drainPendingMetrics()
        }
    }

    /**
     * Returns true and sets drainInProgress only when emission has started, no drain is running
     * and something is queued. Callers must hold stateMutex.
     */
    private fun acquireDrainOwnershipIfNeeded(): Boolean {
        if (!emissionStarted || drainInProgress || pendingMetrics.isEmpty()) {
            return false
        }
        drainInProgress = true
        return true
    }

    private suspend fun drainPendingMetrics() {
        try {
            while (true) {
                val metric = stateMutex.withLock {
                    if (pendingMetrics.isEmpty()) {
                        drainInProgress = false
                        return
                    }
                    // The head is read but not removed, so a metric whose emit is cancelled stays
                    // queued for the next drain.
                    pendingMetrics.first()
                }
                emitSafely(metric)
                // Removal runs non-cancellable so that a metric already sent is not left queued
                // and sent again.
                withContext(NonCancellable) {
                    stateMutex.withLock {
                        pendingMetrics.removeAt(0)
                    }
                }
            }
        } catch (exception: CancellationException) {
            // Releasing ownership on cancellation lets a later report or startEmitting begin a new
            // drain.
            withContext(NonCancellable) {
                stateMutex.withLock {
                    drainInProgress = false
                }
            }
            throw exception
        }
    }

    private suspend fun emitSafely(metric: LaunchTaskMetric) {
        try {
            sink.emit(metric)
        } catch (exception: CancellationException) {
            throw exception
        } catch (_: Throwable) {
            // Failures of the sink are ignored; only cancellation propagates.
        }
    }

    private fun LaunchTaskReport.toMetric(): LaunchTaskMetric {
        // retryCount is attemptCount minus one, never below zero: 3 attempts give 2 retries, and 0
        // or 1 give 0.
        return LaunchTaskMetric(
            taskId = taskId,
            stage = stage,
            outcome = status,
            durationMillis = durationMillis,
            attemptCount = attemptCount,
            retryCount = (attemptCount - 1).coerceAtLeast(0),
            critical = critical,
            blockedByTaskId = blockedByTaskId,
        )
    }
}
