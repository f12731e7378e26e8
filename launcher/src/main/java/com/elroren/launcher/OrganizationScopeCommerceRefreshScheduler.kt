/*
 * Runs a commerce refresh in the background inside the owner's scope. A failure that is thrown and
 * a failure returned as a Result both reach the same callback, tagged with the caller's phase.
 * Cancellation is rethrown so the coroutine ends as cancelled. Errors raised by the callback
 * itself are swallowed.
 */
package com.elroren.launcher

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class OrganizationScopeCommerceRefreshScheduler(
    private val ownerScope: CoroutineScope,
    private val refreshCommerce: suspend () -> Result<Unit>,
    private val onFailure: (phase: String, cause: Throwable) -> Unit,
) {
    /**
     * Returns at once. Each call launches its own coroutine, so repeated calls can run refreshes
     * side by side.
     */
    fun schedule(phase: String) {
        ownerScope.launch {
            // A thrown refresh failure is reported like a returned one; cancellation propagates.
            val cause = try {
                refreshCommerce().exceptionOrNull()
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (failure: Throwable) {
                failure
            }
            if (cause == null) {
                return@launch
            }
            // A Result that carries a CancellationException is treated the same as a thrown one.
            if (cause is CancellationException) {
                throw cause
            }
            runCatching { onFailure(phase, cause) }
                .onFailure { callbackFailure ->
                    if (callbackFailure is CancellationException) {
                        // This throws only if this coroutine's own job is cancelled. A
                        // cancellation exception raised by the callback while the job is still
                        // active is dropped.
                        currentCoroutineContext().ensureActive()
                    }
                }
        }
    }
}
