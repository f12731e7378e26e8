/*
 * Runs the follow-up to a successful team subscription payment. An account that already has an
 * enterprise gets a single refresh of enterprise and commerce state. Otherwise the controller
 * polls enterprise state until a first organization with a non-blank id appears, then offers a
 * choice between keeping the current version and switching to the new team. All public methods
 * share one mutable flow: the active scope, identity, generation counter, jobs and presentation.
 * Each step after a suspension re-checks the scope captured at start, so results from a replaced
 * flow are dropped. start opens a flow; the selection methods succeed only while that flow is
 * still active.
 */
package com.elroren.domain.commerce

import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.enterprise.OrganizationInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds at most one active flow at a time. A newer start, a scope change or a finished flow makes
 * older coroutines see isCurrent as false and stop.
 */
class TeamSubscriptionSuccessController(
    private val scope: CoroutineScope,
    private val actions: TeamSubscriptionSuccessFlowActions,
    internal val pollPolicy: TeamCreatePollPolicy = TeamCreatePollPolicy(),
    private val nowMillis: () -> Long = { 0L },
    internal val delayMillis: suspend (Long) -> Unit = { delay(it) },
    private val onPresentationChanged: (TeamCreatePresentation?) -> Unit = {},
    private val onGuideInvalidated: () -> Unit = {},
    private val onTransition: (TeamSubscriptionSuccessTransition) -> Unit = {},
) {

    // Every assignment, including null and unchanged copies, is passed to onPresentationChanged.
    // Observers therefore see each step, such as the null that start sets before the new Creating
    // state.
    var presentation: TeamCreatePresentation? = null
        private set(value) {
            field = value
            onPresentationChanged(value)
        }

    // Raised by start and by invalidateForScopeChange, and stamped into each flow scope as
    // teamFlowGeneration. Guide commands built under an older value fail the generation checks in
    // openSelection and consumeGuideCommand.
    private var generation = 0L
    // Changed only by recordTransition, and only when the outcome is Applied.
    private var machineState = TeamSubscriptionSuccessMachineState.Idle
    // Newest identity accepted by acceptIdentity, used to reject repeated or older requests. Only
    // invalidateForScopeChange clears it.
    private var latestIdentity: TeamSubscriptionSuccessIdentity? = null
    // Null means no flow is running. After a switch it is replaced by the committed or rolled-back
    // scope, which later isCurrent checks compare against.
    private var activeScope: TeamSubscriptionSuccessScope? = null
    private var activeIdentity: TeamSubscriptionSuccessIdentity? = null
    // Set as a side effect whenever a guide command is built, so the last command built is the
    // only one openSelection or consumeGuideCommand will accept.
    private var activeGuideCommand: TeamSubscriptionSuccessGuideCommand? = null
    private var activeJob: Job? = null
    private var timeoutJob: Job? = null
    private var appForeground = true
    private var pageDestroyed = false
    // Makes the BackgroundTeamCreated feedback go out at most once per flow. start resets it.
    private var backgroundFeedbackSent = false
    private var reminderDismissed = false
    private var flowStartedAtMillis = 0L

    // Reports the initial Idle state to the observer before any flow begins.
    init {
        recordTransition(
            TeamSubscriptionSuccessTransitionEvent.Initialize,
            machineState,
        )
    }

    fun currentGeneration(): Long = generation

    // Going to the background only records the flag. Returning to the foreground re-checks the
    // timeout, so a timeout that elapsed in the background shows on return.
    fun setForeground(isForeground: Boolean) {
        appForeground = isForeground
        if (isForeground) {
            applyForegroundTimeoutIfNeeded()
        }
    }

    fun start(request: TeamSubscriptionSuccessRequest) {
        // acceptIdentity runs last because it updates latestIdentity. Short-circuiting means only
        // requests that pass the payment, kind and scope-match checks can move it forward.
        if (!canStartTeamFlow(request) || !request.identity.matches(request.scope) || !acceptIdentity(request.identity)) {
            // A rejection keeps machineState, since the outcome is not Applied, and leaves any
            // running flow untouched.
            recordTransition(
                event = TeamSubscriptionSuccessTransitionEvent.StartRejected,
                toState = machineState,
                outcome = TeamSubscriptionSuccessTransitionOutcome.RejectedInvalid,
                transitionScope = request.scope,
            )
            return
        }

        // Cancels the previous flow's jobs before the scope is replaced. A coroutine that is still
        // running then also fails isCurrent because activeScope changes below.
        invalidateActiveWork()
        generation += 1L
        // Stamping the generation keeps scopes apart. For example, two starts with identical
        // request scopes yield teamFlowGeneration 1 and then 2, so the first flow's coroutine no
        // longer equals activeScope.
        val flowScope = request.scope.copy(teamFlowGeneration = generation)
        activeScope = flowScope
        activeIdentity = request.identity
        activeGuideCommand = null
        backgroundFeedbackSent = false
        reminderDismissed = false
        pageDestroyed = false
        flowStartedAtMillis = nowMillis()
        presentation = null

        // The existing-enterprise path shows no dialog. The creation path opens a visible Creating
        // dialog at once.
        val initialState = if (request.hasEnterprise) {
            TeamSubscriptionSuccessMachineState.RefreshingExisting
        } else {
            presentation = TeamCreatePresentation(
                flowGeneration = generation,
                planName = request.planName,
                status = TeamCreateStatus.Creating,
                source = request.source,
                dialogVisible = true,
            )
            TeamSubscriptionSuccessMachineState.Creating
        }
        recordTransition(
            event = if (request.hasEnterprise) {
                TeamSubscriptionSuccessTransitionEvent.StartExisting
            } else {
                TeamSubscriptionSuccessTransitionEvent.StartCreation
            },
            toState = initialState,
            transitionScope = flowScope,
        )

        activeJob = scope.launch {
            // The flow may have been replaced or the external scope changed between launch and the
            // first run of this block.
            if (!isCurrent(flowScope)) {
                finish(
                    flowScope = flowScope,
                    event = TeamSubscriptionSuccessTransitionEvent.PollStale,
                    outcome = TeamSubscriptionSuccessTransitionOutcome.IgnoredStale,
                )
                return@launch
            }

            if (!request.hasEnterprise) {
                // Launched on the controller's scope rather than as a child of activeJob, so it is
                // tracked and cancelled separately through timeoutJob.
                timeoutJob = this@TeamSubscriptionSuccessController.scope.launch {
                    // After the timeout period, the Creating dialog switches to Timeout only if
                    // the other conditions in applyForegroundTimeoutIfNeeded still hold. In the
                    // background it waits for setForeground(true).
                    delayMillis(pollPolicy.foregroundTimeoutMillis)
                    applyForegroundTimeoutIfNeeded()
                }
                pollUntilCreated(
                    flowScope = flowScope,
                    planName = request.planName,
                    source = request.source,
                )
                return@launch
            }

            val enterpriseResult = actions.refreshEnterprise(flowScope)
            // The Result may wrap a cancellation. Rethrowing it lets the coroutine cancel instead
            // of treating cancellation as an ExistingFailed outcome.
            enterpriseResult.exceptionOrNull()?.let { if (it is CancellationException) throw it }
            if (enterpriseResult.isFailure) {
                // finish sends the state to Idle. No presentation is shown on this path, so none
                // remains.
                finish(
                    flowScope = flowScope,
                    event = TeamSubscriptionSuccessTransitionEvent.ExistingFailed,
                )
                return@launch
            }
            // Re-checked after each suspension so a refresh that finished late cannot report
            // success for a replaced flow.
            if (!isCurrent(flowScope)) {
                finish(
                    flowScope = flowScope,
                    event = TeamSubscriptionSuccessTransitionEvent.ExistingStale,
                    outcome = TeamSubscriptionSuccessTransitionOutcome.IgnoredStale,
                )
                return@launch
            }

            val commerceResult = actions.refreshCommerce(flowScope)
            commerceResult.exceptionOrNull()?.let { if (it is CancellationException) throw it }
            if (commerceResult.isFailure) {
                finish(
                    flowScope = flowScope,
                    event = TeamSubscriptionSuccessTransitionEvent.ExistingFailed,
                )
                return@launch
            }
            if (!isCurrent(flowScope)) {
                finish(
                    flowScope = flowScope,
                    event = TeamSubscriptionSuccessTransitionEvent.ExistingStale,
                    outcome = TeamSubscriptionSuccessTransitionOutcome.IgnoredStale,
                )
                return@launch
            }

            // The guide command built here has no organization, so openSelection rejects it.
            // consumeGuideCommand can still accept it, because finish leaves activeGuideCommand
            // set.
            actions.showFeedback(
                TeamSubscriptionSuccessFeedback.ExistingEnterpriseSuccess(
                    planName = request.planName,
                    guideCommand = flowScope.guideCommand(request.planName),
                ),
            )
            finish(
                flowScope = flowScope,
                event = TeamSubscriptionSuccessTransitionEvent.ExistingCompleted,
            )
        }
    }

    // Hides a Creating or Timeout dialog while polling goes on. The reminderDismissed flag later
    // keeps the success dialog hidden, sends background feedback and suppresses the timeout. A
    // Success dialog is left alone here; dismissSuccessDialog handles it.
    fun remindLater() {
        val flowScope = activeScope ?: return
        if (presentation?.status == TeamCreateStatus.Success) return
        reminderDismissed = true
        presentation = presentation?.copy(dialogVisible = false)
        recordTransition(
            event = TeamSubscriptionSuccessTransitionEvent.RemindLater,
            toState = TeamSubscriptionSuccessMachineState.BackgroundPolling,
            transitionScope = flowScope,
        )
    }

    // Outside Success this only hides the dialog and records no transition. Dismissing a success
    // dialog counts as keeping the current version, which can be rejected, for example while a
    // switch is in progress.
    fun dismissSuccessDialog() {
        if (presentation?.status != TeamCreateStatus.Success) {
            presentation = presentation?.copy(dialogVisible = false)
            return
        }
        keepCurrentVersion()
    }

    // Allowed from Ready, or from Error after a failed switch, but never while Switching. Returns
    // whether the choice was applied.
    fun keepCurrentVersion(): Boolean {
        val flowScope = activeScope
        val currentPresentation = presentation
        if (
            flowScope == null ||
            currentPresentation?.status != TeamCreateStatus.Success ||
            currentPresentation.organization == null ||
            currentPresentation.selectionStatus !in setOf(
                TeamCreateSelectionStatus.Ready,
                TeamCreateSelectionStatus.Error,
            )
        ) {
            recordTransition(
                event = TeamSubscriptionSuccessTransitionEvent.KeepCurrentRejected,
                toState = machineState,
                outcome = TeamSubscriptionSuccessTransitionOutcome.RejectedInvalid,
                transitionScope = flowScope,
            )
            return false
        }
        // When the external scope changed, the success presentation is dropped and the flow is
        // closed instead of kept.
        if (!isCurrent(flowScope)) {
            invalidateStaleSelection(flowScope, TeamSubscriptionSuccessTransitionEvent.KeepCurrentRejected)
            return false
        }
        presentation = currentPresentation.copy(dialogVisible = false)
        recordTransition(
            event = TeamSubscriptionSuccessTransitionEvent.KeepCurrent,
            toState = TeamSubscriptionSuccessMachineState.KeptCurrent,
            transitionScope = flowScope,
        )
        // Closes the flow but keeps the hidden Success presentation, since completeSelection does
        // not touch presentation.
        completeSelection(flowScope)
        return true
    }

    // A fresh switch needs selectionStatus Ready.
    fun switchToTeam(): Boolean = beginSwitch(retry = false)

    // A retry needs selectionStatus Error, which restoreFailedSwitch leaves behind.
    fun retry(): Boolean = beginSwitch(retry = true)

    // Reopens the success dialog from a guide command. The command must equal the active one,
    // carry the current generation and include an organization.
    fun openSelection(command: TeamSubscriptionSuccessGuideCommand): Boolean {
        val organization = command.organization
        if (
            command != activeGuideCommand ||
            command.flowGeneration != generation ||
            organization == null
        ) {
            recordTransition(
                event = TeamSubscriptionSuccessTransitionEvent.OpenSelectionRejected,
                toState = machineState,
                outcome = TeamSubscriptionSuccessTransitionOutcome.RejectedInvalid,
                transitionScope = command.scope,
            )
            return false
        }
        if (!isCurrent(command.scope)) {
            invalidateStaleSelection(command.scope, TeamSubscriptionSuccessTransitionEvent.OpenSelectionRejected)
            return false
        }

        // Clearing the active command stops the same command from reopening twice. Resetting the
        // destroyed and reminder flags lets destroyPage and remindLater act again for the reopened
        // dialog.
        activeGuideCommand = null
        reminderDismissed = false
        pageDestroyed = false
        // Rebuilt from the command rather than copied, so it does not depend on what presentation
        // held before.
        presentation = TeamCreatePresentation(
            flowGeneration = command.flowGeneration,
            planName = command.planName,
            status = TeamCreateStatus.Success,
            source = command.source,
            dialogVisible = true,
            organization = organization,
            guideCommand = command,
            selectionStatus = TeamCreateSelectionStatus.Ready,
        )
        recordTransition(
            event = TeamSubscriptionSuccessTransitionEvent.OpenSelection,
            toState = TeamSubscriptionSuccessMachineState.Ready,
            transitionScope = command.scope,
        )
        return true
    }

    // Uses actions.isCurrent instead of isCurrent, so a command can still be consumed after finish
    // has cleared activeScope. Failures return false without recording a transition.
    fun consumeGuideCommand(command: TeamSubscriptionSuccessGuideCommand): Boolean {
        if (command != activeGuideCommand) return false
        if (command.flowGeneration != generation) return false
        if (!actions.isCurrent(command.scope)) return false
        activeGuideCommand = null
        presentation = presentation?.copy(dialogVisible = false)
        return true
    }

    // Runs once per page. Resetting the flag in openSelection allows it again. Polling in
    // activeJob continues; only the timeout is cancelled, since no page remains to show it.
    fun destroyPage() {
        if (pageDestroyed) return
        val currentPresentation = presentation
        pageDestroyed = true
        timeoutJob?.cancel()
        timeoutJob = null
        presentation = currentPresentation?.copy(
            dialogVisible = false,
            destroyed = true,
        )
        // A created team is handed off as background feedback only when no switch is running and a
        // guide command is still pending, meaning it was not already consumed or opened.
        if (
            currentPresentation?.status == TeamCreateStatus.Success &&
            currentPresentation.selectionStatus != TeamCreateSelectionStatus.Switching
        ) {
            val organization = currentPresentation.organization
            val planName = currentPresentation.planName
            val guideCommand = activeGuideCommand
            if (organization != null && guideCommand != null) {
                showBackgroundTeamCreated(
                    planName = planName,
                    command = guideCommand,
                    organization = organization,
                )
            }
        }
        // Status is unchanged by the copy above, so a Success page is recorded as BackgroundReady
        // and anything else as BackgroundPolling.
        activeScope?.let { flowScope ->
            recordTransition(
                event = TeamSubscriptionSuccessTransitionEvent.PageDestroyed,
                toState = if (presentation?.status == TeamCreateStatus.Success) {
                    TeamSubscriptionSuccessMachineState.BackgroundReady
                } else {
                    TeamSubscriptionSuccessMachineState.BackgroundPolling
                },
                transitionScope = flowScope,
            )
        }
    }

    // Fully resets the flow. Clearing latestIdentity means a later request is judged without the
    // earlier identity, and the generation bump makes every outstanding guide command fail its
    // checks.
    fun invalidateForScopeChange() {
        val flowScope = activeScope
        invalidateActiveWork()
        generation += 1L
        activeScope = null
        activeIdentity = null
        latestIdentity = null
        activeGuideCommand = null
        presentation = null
        recordTransition(
            event = TeamSubscriptionSuccessTransitionEvent.ScopeInvalidated,
            toState = TeamSubscriptionSuccessMachineState.Idle,
            transitionScope = flowScope,
        )
        // Lets holders of guide commands drop them, since they can no longer be accepted.
        onGuideInvalidated()
    }

    private suspend fun pollUntilCreated(
        flowScope: TeamSubscriptionSuccessScope,
        planName: String,
        source: TeamSubscriptionSuccessSource,
    ) {
        // Round delays grow as in this example, with firstRetryDelayMillis 1000 and
        // maxRetryDelayMillis 5000: initialDelayMillis, then 1000, 2000, 4000, 5000, 5000. The
        // doubling applies after both failed and pending rounds.
        val deadlineMillis = nowMillis() + pollPolicy.maxDurationMillis
        var delayMillisForRequest = pollPolicy.initialDelayMillis
        var retryDelayMillis = pollPolicy.firstRetryDelayMillis

        // Polls with a doubling delay, capped at maxRetryDelayMillis, until the team exists or the deadline passes.
        while (isCurrent(flowScope) && nowMillis() < deadlineMillis) {
            if (delayMillisForRequest > 0L) {
                // Each sleep is cut to the time left. For example, a 4000 ms delay with 1500 ms
                // remaining sleeps 1500, and the check below then ends the loop.
                delayMillis(
                    delayMillisForRequest.coerceAtMost((deadlineMillis - nowMillis()).coerceAtLeast(0L)),
                )
            } else {
                delayMillis(0L)
            }
            // The flow may have changed, or the deadline passed, during the sleep.
            if (!isCurrent(flowScope) || nowMillis() >= deadlineMillis) break

            val result = actions.refreshEnterprise(flowScope)
            // Staleness is checked before errors. A failure that arrives after the flow was
            // replaced ends the loop and is recorded as PollStale.
            if (!isCurrent(flowScope)) break
            val error = result.exceptionOrNull()
            if (error != null) {
                if (error is CancellationException) throw error
                // Logged with the current state as target, so machineState does not move. The next
                // round then uses the retry delay.
                recordTransition(
                    event = TeamSubscriptionSuccessTransitionEvent.PollFailed,
                    toState = machineState,
                    transitionScope = flowScope,
                )
                delayMillisForRequest = retryDelayMillis
                retryDelayMillis = (retryDelayMillis * 2).coerceAtMost(pollPolicy.maxRetryDelayMillis)
                continue
            }

            // getOrThrow cannot throw here because the error was null.
            val organization = firstSelectableOrganization(result.getOrThrow())
            if (organization != null) {
                handleCreated(
                    flowScope = flowScope,
                    planName = planName,
                    source = source,
                    organization = organization,
                )
                return
            }

            recordTransition(
                event = TeamSubscriptionSuccessTransitionEvent.PollPending,
                toState = machineState,
                transitionScope = flowScope,
            )
            delayMillisForRequest = retryDelayMillis
            retryDelayMillis = (retryDelayMillis * 2).coerceAtMost(pollPolicy.maxRetryDelayMillis)
        }

        // Still current after the loop means the deadline passed. finish moves to Idle and clears
        // the Creating or Timeout presentation.
        if (isCurrent(flowScope)) {
            finish(
                flowScope = flowScope,
                event = TeamSubscriptionSuccessTransitionEvent.PollExhausted,
            )
        } else {
            recordTransition(
                event = TeamSubscriptionSuccessTransitionEvent.PollStale,
                toState = machineState,
                outcome = TeamSubscriptionSuccessTransitionOutcome.IgnoredStale,
                transitionScope = flowScope,
            )
        }
    }

    // Shows the created team and keeps the flow open for the keep-or-switch choice. activeScope
    // stays set; only activeJob is released.
    private suspend fun handleCreated(
        flowScope: TeamSubscriptionSuccessScope,
        planName: String,
        source: TeamSubscriptionSuccessSource,
        organization: OrganizationInfo,
    ) {
        if (!isCurrent(flowScope)) return
        // Once Success is shown, the timeout has nothing left to change.
        timeoutJob?.cancel()
        timeoutJob = null
        // Building the command makes it the active guide command, with the organization
        // openSelection needs.
        val guideCommand = flowScope.guideCommand(
            planName = planName,
            source = source,
            organization = organization,
        )
        // The dialog stays hidden when the page is gone or the user chose remind later. The team
        // is then announced through background feedback instead.
        val dialogVisible = !(pageDestroyed || reminderDismissed)
        presentation = TeamCreatePresentation(
            flowGeneration = flowScope.teamFlowGeneration,
            planName = planName,
            status = TeamCreateStatus.Success,
            source = source,
            organization = organization,
            dialogVisible = dialogVisible,
            destroyed = pageDestroyed,
            guideCommand = guideCommand,
            selectionStatus = TeamCreateSelectionStatus.Ready,
        )
        recordTransition(
            event = TeamSubscriptionSuccessTransitionEvent.TeamCreated,
            toState = if (dialogVisible) {
                TeamSubscriptionSuccessMachineState.Ready
            } else {
                TeamSubscriptionSuccessMachineState.BackgroundReady
            },
            transitionScope = flowScope,
        )

        if (!dialogVisible) {
            showBackgroundTeamCreated(
                planName = planName,
                command = guideCommand,
                organization = organization,
            )
        }
        activeJob = null
    }

    // Only the first organization in the list counts. A null state or list gives null, and so does
    // a blank id on the first entry, even when later entries are valid.
    private fun firstSelectableOrganization(state: EnterpriseState?): OrganizationInfo? {
        return state
            ?.enterpriseInfo
            ?.organizationList
            .orEmpty()
            .firstOrNull()
            ?.takeIf { organization -> organization.organizationId.isNotBlank() }
    }

    // All three must hold: the same flow scope, an identity still set, and the external scope
    // still valid.
    private fun isCurrent(scope: TeamSubscriptionSuccessScope): Boolean {
        return activeScope == scope && activeIdentity != null && actions.isCurrent(scope)
    }

    // The guard stops a late coroutine from ending a newer flow.
    private fun finish(
        flowScope: TeamSubscriptionSuccessScope,
        event: TeamSubscriptionSuccessTransitionEvent,
        outcome: TeamSubscriptionSuccessTransitionOutcome = TeamSubscriptionSuccessTransitionOutcome.Applied,
    ) {
        if (activeScope != flowScope) return
        recordTransition(
            event = event,
            toState = TeamSubscriptionSuccessMachineState.Idle,
            outcome = outcome,
            transitionScope = flowScope,
        )
        activeScope = null
        activeIdentity = null
        activeJob = null
        timeoutJob?.cancel()
        timeoutJob = null
        // A Success presentation is kept so the user can still choose. Creating and Timeout
        // presentations are cleared.
        if (presentation?.status != TeamCreateStatus.Success) {
            presentation = null
        }
    }

    private fun invalidateActiveWork() {
        activeJob?.cancel()
        activeJob = null
        timeoutJob?.cancel()
        timeoutJob = null
    }

    // Side effect: the returned command becomes activeGuideCommand. The default source and null
    // organization are what the existing-enterprise path uses.
    private fun TeamSubscriptionSuccessScope.guideCommand(
        planName: String,
        source: TeamSubscriptionSuccessSource = TeamSubscriptionSuccessSource.Subscription,
        organization: OrganizationInfo? = null,
    ): TeamSubscriptionSuccessGuideCommand {
        return TeamSubscriptionSuccessGuideCommand(
            flowGeneration = teamFlowGeneration,
            planName = planName,
            scope = this,
            source = source,
            organization = organization,
        ).also { command ->
            activeGuideCommand = command
        }
    }

    // Example with foregroundTimeoutMillis 30000 and a start at 1000: at 25000 the elapsed 24000
    // is too short, and at 31000 the dialog turns to Timeout. Polling is not stopped. Because
    // Timeout is no longer Creating, repeat calls do nothing, and a later success replaces it.
    internal fun applyForegroundTimeoutIfNeeded() {
        if (!appForeground || activeScope == null || pageDestroyed || reminderDismissed) return
        val currentPresentation = presentation ?: return
        if (currentPresentation.status != TeamCreateStatus.Creating) return
        if ((nowMillis() - flowStartedAtMillis) < pollPolicy.foregroundTimeoutMillis) return
        presentation = currentPresentation.copy(
            status = TeamCreateStatus.Timeout,
            dialogVisible = true,
        )
        activeScope?.let { flowScope ->
            recordTransition(
                event = TeamSubscriptionSuccessTransitionEvent.ForegroundTimeout,
                toState = TeamSubscriptionSuccessMachineState.Timeout,
                transitionScope = flowScope,
            )
        }
    }

    private fun beginSwitch(retry: Boolean): Boolean {
        val flowScope = activeScope
        val currentPresentation = presentation
        val expectedStatus = if (retry) {
            TeamCreateSelectionStatus.Error
        } else {
            TeamCreateSelectionStatus.Ready
        }
        val startEvent = if (retry) {
            TeamSubscriptionSuccessTransitionEvent.RetryRequested
        } else {
            TeamSubscriptionSuccessTransitionEvent.SwitchRequested
        }
        val rejectedEvent = if (retry) {
            TeamSubscriptionSuccessTransitionEvent.RetryRejected
        } else {
            TeamSubscriptionSuccessTransitionEvent.SwitchRejected
        }
        // The organization check also lets the launch below pass the organization as non-null.
        if (
            flowScope == null ||
            currentPresentation?.status != TeamCreateStatus.Success ||
            currentPresentation.organization == null ||
            currentPresentation.selectionStatus != expectedStatus
        ) {
            recordTransition(
                event = rejectedEvent,
                toState = machineState,
                outcome = TeamSubscriptionSuccessTransitionOutcome.RejectedInvalid,
                transitionScope = flowScope,
            )
            return false
        }
        if (!isCurrent(flowScope)) {
            invalidateStaleSelection(flowScope, rejectedEvent)
            return false
        }

        // Marking the selection as Switching blocks keepCurrentVersion, a second switch and the
        // background hand-off in destroyPage until the result arrives.
        presentation = currentPresentation.copy(
            dialogVisible = true,
            selectionStatus = TeamCreateSelectionStatus.Switching,
        )
        recordTransition(
            event = startEvent,
            toState = TeamSubscriptionSuccessMachineState.Switching,
            transitionScope = flowScope,
        )
        activeJob = scope.launch {
            // The actions layer reports a new committed scope, a rolled-back scope or staleness.
            // Each case re-validates against the scope captured before the call.
            when (val result = actions.switchToOrganizationAndRefreshCommerce(flowScope, currentPresentation.organization)) {
                is TeamSubscriptionSuccessSwitchResult.Committed -> completeCommittedSwitch(flowScope, result.scope)
                is TeamSubscriptionSuccessSwitchResult.RolledBack -> restoreFailedSwitch(flowScope, result.scope)
                TeamSubscriptionSuccessSwitchResult.Stale -> invalidateStaleSelection(
                    flowScope = flowScope,
                    event = TeamSubscriptionSuccessTransitionEvent.SwitchStale,
                )
            }
        }
        return true
    }

    private fun completeCommittedSwitch(
        previousScope: TeamSubscriptionSuccessScope,
        committedScope: TeamSubscriptionSuccessScope,
    ) {
        // Both the flow and the committed scope must still be valid, or the selection is discarded
        // as stale.
        if (activeScope != previousScope || !actions.isCurrent(committedScope)) {
            invalidateStaleSelection(previousScope, TeamSubscriptionSuccessTransitionEvent.SwitchStale)
            return
        }
        // Adopting the committed scope first lets completeSelection's equality check pass, so it
        // clears the flow.
        activeScope = committedScope
        presentation = presentation?.copy(dialogVisible = false)
        recordTransition(
            event = TeamSubscriptionSuccessTransitionEvent.SwitchSucceeded,
            toState = TeamSubscriptionSuccessMachineState.Switched,
            transitionScope = committedScope,
        )
        completeSelection(committedScope)
    }

    private fun restoreFailedSwitch(
        previousScope: TeamSubscriptionSuccessScope,
        rolledBackScope: TeamSubscriptionSuccessScope,
    ) {
        // Same validity check as a committed switch, against the rolled-back scope.
        if (activeScope != previousScope || !actions.isCurrent(rolledBackScope)) {
            invalidateStaleSelection(previousScope, TeamSubscriptionSuccessTransitionEvent.SwitchStale)
            return
        }
        activeScope = rolledBackScope
        // Rebasing the guide command onto the rolled-back scope keeps it matching later isCurrent
        // checks. Setting selectionStatus to Error enables retry and keepCurrentVersion.
        val guideCommand = presentation?.guideCommand?.copy(scope = rolledBackScope)
        activeGuideCommand = guideCommand
        presentation = presentation?.copy(
            dialogVisible = true,
            guideCommand = guideCommand,
            selectionStatus = TeamCreateSelectionStatus.Error,
        )
        recordTransition(
            event = TeamSubscriptionSuccessTransitionEvent.SwitchFailed,
            toState = TeamSubscriptionSuccessMachineState.SwitchError,
            transitionScope = rolledBackScope,
        )
        activeJob = null
    }

    // If the flow was already replaced, the event is only logged. Otherwise the presentation is
    // dropped and the flow closed.
    private fun invalidateStaleSelection(
        flowScope: TeamSubscriptionSuccessScope,
        event: TeamSubscriptionSuccessTransitionEvent,
    ) {
        if (activeScope != flowScope) {
            recordTransition(
                event = event,
                toState = machineState,
                outcome = TeamSubscriptionSuccessTransitionOutcome.IgnoredStale,
                transitionScope = flowScope,
            )
            return
        }
        presentation = null
        // Because the outcome is IgnoredStale, machineState is left as it was and the reported
        // toState equals fromState, even though the flow is cleared.
        recordTransition(
            event = event,
            toState = TeamSubscriptionSuccessMachineState.Idle,
            outcome = TeamSubscriptionSuccessTransitionOutcome.IgnoredStale,
            transitionScope = flowScope,
        )
        completeSelection(flowScope)
    }

    // Does nothing unless the given scope is still active. It leaves presentation and timeoutJob
    // as they are.
    private fun completeSelection(flowScope: TeamSubscriptionSuccessScope) {
        if (activeScope != flowScope) return
        activeScope = null
        activeIdentity = null
        activeJob = null
        activeGuideCommand = null
    }

    private fun showBackgroundTeamCreated(
        planName: String,
        command: TeamSubscriptionSuccessGuideCommand,
        organization: OrganizationInfo,
    ) {
        if (backgroundFeedbackSent) return
        backgroundFeedbackSent = true
        actions.showFeedback(
            TeamSubscriptionSuccessFeedback.BackgroundTeamCreated(
                planName = planName,
                guideCommand = command,
                organization = organization,
            ),
        )
    }

    // The default transitionScope is read when the call is made, so it is activeScope at that
    // moment. The presentation fields are a snapshot taken after any assignment the caller made
    // just before.
    private fun recordTransition(
        event: TeamSubscriptionSuccessTransitionEvent,
        toState: TeamSubscriptionSuccessMachineState,
        outcome: TeamSubscriptionSuccessTransitionOutcome = TeamSubscriptionSuccessTransitionOutcome.Applied,
        transitionScope: TeamSubscriptionSuccessScope? = activeScope,
    ) {
        val fromState = machineState
        if (outcome == TeamSubscriptionSuccessTransitionOutcome.Applied) {
            machineState = toState
        }
        val observedPresentation = presentation
        // Observer failures must not disturb the state machine.
        runCatching {
            onTransition(
                TeamSubscriptionSuccessTransition(
                    fromState = fromState,
                    event = event,
                    toState = if (outcome == TeamSubscriptionSuccessTransitionOutcome.Applied) {
                        toState
                    } else {
                        fromState
                    },
                    outcome = outcome,
                    flowGeneration = transitionScope?.teamFlowGeneration?.takeIf { generation -> generation > 0L },
                    accountScopeGeneration = transitionScope?.accountScopeGeneration ?: 0L,
                    dialogVisible = observedPresentation?.dialogVisible == true,
                    hasOrganization = observedPresentation?.organization != null,
                    selectionStatus = observedPresentation?.selectionStatus ?: TeamCreateSelectionStatus.Idle,
                ),
            )
        }
    }

    private fun canStartTeamFlow(request: TeamSubscriptionSuccessRequest): Boolean {
        return request.paymentStatus == TeamSubscriptionSuccessPaymentStatus.Success &&
            request.subscriptionKind == TeamSubscriptionSuccessSubscriptionKind.Team
    }

    // Every generation field and the user must match exactly. A mismatch means the request was
    // built for a different account or payment state.
    private fun TeamSubscriptionSuccessIdentity.matches(scope: TeamSubscriptionSuccessScope): Boolean {
        return userId == scope.userId &&
            accountScopeGeneration == scope.accountScopeGeneration &&
            accountContextGeneration == scope.accountContextGeneration &&
            paymentGeneration == scope.paymentGeneration &&
            repositoryGeneration == scope.repositoryGeneration
    }

    private fun acceptIdentity(identity: TeamSubscriptionSuccessIdentity): Boolean {
        // A blank orderId or a non-positive attemptId is rejected before any comparison.
        if (identity.orderId.isBlank() || identity.attemptId <= 0L) return false
        val latest = latestIdentity
        // An exact repeat or an older identity is rejected. An identity equal on all compared
        // fields but different elsewhere, such as orderId, is accepted.
        if (latest != null && (identity == latest || identity.isOlderThan(latest))) return false
        latestIdentity = identity
        return true
    }

    private fun TeamSubscriptionSuccessIdentity.isOlderThan(
        other: TeamSubscriptionSuccessIdentity,
    ): Boolean {
        // Compared field by field in this order, so an earlier field decides. For example, an
        // accountScopeGeneration of 2 beats 1 whatever the attemptId, while equal generations with
        // attemptId 2 against 3 count as older.
        return compareValuesBy(
            this,
            other,
            TeamSubscriptionSuccessIdentity::accountScopeGeneration,
            TeamSubscriptionSuccessIdentity::accountContextGeneration,
            TeamSubscriptionSuccessIdentity::paymentGeneration,
            TeamSubscriptionSuccessIdentity::repositoryGeneration,
            TeamSubscriptionSuccessIdentity::attemptId,
        ) < 0
    }
}
