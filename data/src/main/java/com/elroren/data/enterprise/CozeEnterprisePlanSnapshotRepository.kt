package com.elroren.data.enterprise

import com.elroren.runtime.network.CozeHttpStatusException
import com.elroren.runtime.network.CozeTransportException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

const val EnterprisePlanSnapshotMachineId = "enterprise_plan_snapshot"

/**
 * A transport failure with no status code counts as retryable.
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

private fun MutableStateFlow<Long>.increment(): Long {
    while (true) {
        val current = value
        val next = current + 1L
        // Retries if another writer changed the value first, so no increment is lost.
        if (compareAndSet(current, next)) return next
    }
}
