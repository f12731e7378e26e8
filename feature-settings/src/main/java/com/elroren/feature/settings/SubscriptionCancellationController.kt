/*
 * Runs a subscription cancellation as a Compose-observable state machine: cancel, then refresh the
 * subscription detail. beginAction checks platform, scope and state, records one pending command
 * and moves to an in-progress state. The caller passes that command to execute, which runs the
 * given lambdas. After each suspension the controller re-checks activity and scope, so results
 * from a stale command are dropped.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.commerce.SubscriptionCancellationTarget
import com.elroren.domain.commerce.SubscriptionDetail
import java.util.concurrent.CancellationException

class SubscriptionCancellationController(
    initialState: SubscriptionCancellationState = SubscriptionCancellationState.Ready,
    private val currentScope: () -> SubscriptionCancellationScope? = { null },
    private val isActiveController: (SubscriptionCancellationController) -> Boolean = { true },
) {
    // Only this class moves it: Ready, Cancelling, RefreshingAfterCancel, Completed, or back to
    // Ready or RefreshFailedAfterCancel on failure.
    var state by mutableStateOf(initialState)
        private set

    // Bumped by each issued command and by invalidate, so every new command gets a larger
    // requestId than any before it.
    private var nextRequestId = 0L
    // Set by beginAction and cleared by execute and invalidate; execute starts only a command
    // equal to this one.
    private var pendingCommand: SubscriptionCancellationCommand? = null

    fun beginAction(
        platform: SettingsCommercePlatform,
        target: SubscriptionCancellationTarget,
    ): SubscriptionCancellationCommand? {
        // Any failed precondition returns null without touching state or requestId.
        if (!platform.supportsSubscriptionCancellation()) return null
        val scope = currentScope() ?: return null
        if (scope.target != target) return null
        if (!scope.canCancel(target)) return null
        // Only Ready and RefreshFailedAfterCancel start work. Example: from Ready the first call
        // returns Cancel with requestId 1 and state Cancelling; a second call then returns null.
        val type = when (state) {
            SubscriptionCancellationState.Ready -> SubscriptionCancellationCommandType.Cancel
            SubscriptionCancellationState.RefreshFailedAfterCancel ->
                SubscriptionCancellationCommandType.Refresh
            SubscriptionCancellationState.Cancelling,
            SubscriptionCancellationState.RefreshingAfterCancel,
            SubscriptionCancellationState.Completed,
            -> return null
        }
        nextRequestId += 1
        val command = SubscriptionCancellationCommand(
            type = type,
            requestId = nextRequestId,
            target = target,
            scope = scope,
        )
        pendingCommand = command
        // Entering an in-progress state before execute runs is what blocks a second beginAction.
        state = when (type) {
            SubscriptionCancellationCommandType.Cancel ->
                SubscriptionCancellationState.Cancelling
            SubscriptionCancellationCommandType.Refresh ->
                SubscriptionCancellationState.RefreshingAfterCancel
        }
        return command
    }

    suspend fun execute(
        command: SubscriptionCancellationCommand,
        cancelSubscription: suspend (SubscriptionCancellationTarget) -> Result<Unit>,
        refreshSubscriptionDetail: suspend () -> Result<SubscriptionDetail>,
        isCommandStillCurrent: suspend (SubscriptionCancellationCommand) -> Boolean = { true },
        updateDetail: (SubscriptionDetail) -> Unit,
        showFeedback: (SubscriptionCancellationFeedback) -> Unit,
    ) {
        // Only the command that is still pending may start executing.
        if (!isCurrent(command)) return
        // Clearing pending before the first suspension stops the same command from executing
        // twice; later checks pass requirePending = false for that reason.
        pendingCommand = null
        when (command.type) {
            SubscriptionCancellationCommandType.Cancel -> {
                val result = try {
                    cancelSubscription(command.target)
                } catch (throwable: CancellationException) {
                    if (isCurrent(command, requirePending = false)) {
                        state = SubscriptionCancellationState.Ready
                    }
                    throw throwable
                } catch (throwable: Throwable) {
                    Result.failure(throwable)
                }
                // If the controller, scope or caller marks the command stale, the result is
                // dropped without changing state or showing feedback.
                if (!isCurrent(command, requirePending = false)) return
                if (!isCommandStillCurrent(command)) return
                result.exceptionOrNull()?.let { throwable ->
                    state = SubscriptionCancellationState.Ready
                    // A CancellationException carried inside the Result is rethrown after the
                    // reset rather than shown as a failure.
                    if (throwable is CancellationException) throw throwable
                    showFeedback(SubscriptionCancellationFeedback.CancelFailed)
                    return
                }
                // If the refresh then fails, the state ends in RefreshFailedAfterCancel, so the
                // next beginAction issues a Refresh, not a second Cancel.
                state = SubscriptionCancellationState.RefreshingAfterCancel
                refresh(
                    command = command,
                    refreshSubscriptionDetail = refreshSubscriptionDetail,
                    isCommandStillCurrent = isCommandStillCurrent,
                    updateDetail = updateDetail,
                    showFeedback = showFeedback,
                )
            }
            SubscriptionCancellationCommandType.Refresh -> {
                refresh(
                    command = command,
                    refreshSubscriptionDetail = refreshSubscriptionDetail,
                    isCommandStillCurrent = isCommandStillCurrent,
                    updateDetail = updateDetail,
                    showFeedback = showFeedback,
                )
            }
        }
    }

    private suspend fun refresh(
        command: SubscriptionCancellationCommand,
        refreshSubscriptionDetail: suspend () -> Result<SubscriptionDetail>,
        isCommandStillCurrent: suspend (SubscriptionCancellationCommand) -> Boolean,
        updateDetail: (SubscriptionDetail) -> Unit,
        showFeedback: (SubscriptionCancellationFeedback) -> Unit,
    ) {
        val result = try {
            refreshSubscriptionDetail()
        } catch (throwable: CancellationException) {
            // Cancellation here leaves RefreshFailedAfterCancel, so a later beginAction retries
            // only the refresh.
            if (isCurrent(command, requirePending = false)) {
                state = SubscriptionCancellationState.RefreshFailedAfterCancel
            }
            throw throwable
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
        if (!isCurrent(command, requirePending = false)) return
        if (!isCommandStillCurrent(command)) return
        result.exceptionOrNull()?.let { throwable ->
            state = SubscriptionCancellationState.RefreshFailedAfterCancel
            if (throwable is CancellationException) throw throwable
            showFeedback(SubscriptionCancellationFeedback.RefreshFailed)
            return
        }
        updateDetail(result.getOrThrow())
        state = SubscriptionCancellationState.Completed
        showFeedback(SubscriptionCancellationFeedback.Completed)
    }

    // Requires this controller to be active and the scope to equal the command's; unless
    // requirePending is false, the command must also equal the pending one.
    private fun isCurrent(
        command: SubscriptionCancellationCommand,
        requirePending: Boolean = true,
    ): Boolean =
        isActiveController(this) &&
            (!requirePending || pendingCommand == command) &&
            currentScope() == command.scope

    // A command already inside execute is unaffected; only activity and scope checks guard it.
    fun invalidate() {
        nextRequestId += 1
        pendingCommand = null
    }
}
