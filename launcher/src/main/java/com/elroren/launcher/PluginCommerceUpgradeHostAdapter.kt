/*
 * Checks and runs the plugin-facing commerce.openUpgradeDialog call against CozeUpgradeDialogHost.
 * A private SupervisorJob marks the adapter's own life: destroy cancels it, after which
 * isAvailable reports false and openUpgradeDialog refuses. Each call is checked once up front,
 * then runs in a coroutineScope whose job is tied to the host job and to the context's optional
 * lifecycle and request jobs, so the end of any of them cancels the call. The same liveness check
 * runs again before opening and is handed to the dialog host to call while it works.
 */
package com.elroren.launcher

import com.elroren.plugin.runtime.service.PluginCommerceOpenUpgradeDialogRequest
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal class PluginCommerceUpgradeHostAdapter(
    private val upgradeDialogHost: CozeUpgradeDialogHost,
) {
    /**
     * Cancelled by destroy; its completion fires the handlers registered by each running call.
     */
    private val lifecycleJob = SupervisorJob()

    /**
     * Non-throwing form of the initial checks; a null context job counts as active.
     */
    fun isAvailable(context: PluginHostCallContext): Boolean =
        lifecycleJob.isActive &&
            context.trustLevel == PluginHostTrustLevel.Trusted &&
            context.lifecycleJob.isActiveOrAbsent() &&
            context.requestJob.isActiveOrAbsent()

    suspend fun openUpgradeDialog(
        request: PluginCommerceOpenUpgradeDialogRequest,
        context: PluginHostCallContext,
    ) {
        // Fails fast on the caller's own cancellation before any checks or handler registration.
        currentCoroutineContext().ensureActive()
        assertInitialCallAllowed(context)

        coroutineScope {
            // The job of this coroutineScope; the handlers below cancel it, so the call stops when
            // any watched job ends.
            val invocationJob = checkNotNull(currentCoroutineContext()[Job])
            // Null context jobs add no handler. A watched job that has already completed runs its
            // handler at once, cancelling the invocation before it starts.
            val disposables = listOfNotNull(
                lifecycleJob.cancelInvocationOnCompletion(
                    invocationJob = invocationJob,
                    reason = "Plugin Host was destroyed",
                ),
                context.lifecycleJob?.cancelInvocationOnCompletion(
                    invocationJob = invocationJob,
                    reason = "Plugin call context was cancelled",
                ),
                context.requestJob?.cancelInvocationOnCompletion(
                    invocationJob = invocationJob,
                    reason = "Plugin commerce request was cancelled",
                ),
            )
            // Shared liveness check, run here and by the dialog host during its work; it throws on
            // cancellation, host destruction or an inactive context job.
            val onInvocation = {
                invocationJob.ensureActive()
                assertInvocationActive(context)
            }

            try {
                onInvocation()
                when (
                    val result = upgradeDialogHost.open(
                        request = request.toDomainUpgradeDialogRequest(),
                        assertInvocationActive = onInvocation,
                    )
                ) {
                    is CozeUpgradeDialogOpenResult.Opened -> Unit
                    is CozeUpgradeDialogOpenResult.Failed -> throw result.error
                    // A stale result is reported as cancellation, not failure, while Opened and
                    // Unavailable both return normally.
                    CozeUpgradeDialogOpenResult.Stale -> throw PluginCommerceInvocationCancelledException(
                        "Plugin commerce request became stale",
                    )
                    is CozeUpgradeDialogOpenResult.Unavailable -> Unit
                }
            } finally {
                // Removes the completion handlers on every exit path, so long-lived host and
                // context jobs stop referring to finished calls.
                disposables.forEach(DisposableHandle::dispose)
            }
        }
    }

    fun destroy() {
        // Completing lifecycleJob fires every registered handler, cancelling calls still in flight
        // with the destroyed reason.
        lifecycleJob.cancel(PluginCommerceInvocationCancelledException("Plugin Host was destroyed"))
    }

    /** Validates the call before any job completion handlers are registered. */
    private fun assertInitialCallAllowed(context: PluginHostCallContext) {
        if (!lifecycleJob.isActive) {
            throw PluginCommerceCapabilityUnavailableException(
                "commerce.openUpgradeDialog is unavailable after Plugin Host destruction",
            )
        }
        context.assertActive()
        if (context.trustLevel != PluginHostTrustLevel.Trusted) {
            throw PluginCommerceCapabilityUnavailableException(
                "commerce.openUpgradeDialog is available only to trusted plugins",
            )
        }
    }

    /** Re-checks the host and call context while the invocation is running. */
    private fun assertInvocationActive(context: PluginHostCallContext) {
        // Unlike the initial check, destruction here is reported as cancellation because the call
        // is already under way.
        if (!lifecycleJob.isActive) {
            throw PluginCommerceInvocationCancelledException("Plugin Host was destroyed")
        }
        context.assertActive()
    }
}
