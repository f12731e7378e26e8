/*
 * Decides which launch popup the home screen shows (onboarding, a campaign or an activity reward)
 * and whether the home reward entrance animation may play. Callers feed in identity changes, the
 * onboarding status, the reward modal flag, foreground events and popup closes; each input updates
 * private flags and then usually runs choosePopup, which derives the stage from those flags and
 * publishes it on state. Reward and campaign loads run as coroutines in a child scope, and their
 * results are dropped when a generation counter or the identity has changed since they started.
 * Every transition, including ignored and rejected events, is reported to the transition observer
 * with a rising revision number.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.ActivityReward
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.onboarding.OnboardingStatus
import com.elroren.domain.onboarding.OnboardingUserType
import com.elroren.feature.home.HomeRewardEntranceStatus
import com.elroren.feature.home.HomeRewardSession
import com.elroren.feature.home.HomeRewardState
import com.elroren.feature.home.selectHomeCampaignPopup
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.LocalDate

/**
 * All I/O goes through the constructor lambdas; loadReward and markRewardPresented can fail either
 * by returning a failed Result or by throwing, and both paths are handled the same way.
 */
internal class LaunchPopupCoordinator(
    scope: CoroutineScope,
    private val loadReward: suspend (LaunchPopupIdentity) -> Result<ActivityReward?>,
    private val markRewardPresented: suspend (ActivityReward) -> Result<Unit>,
    private val loadCampaigns: suspend (LaunchPopupIdentity) -> List<CampaignPlacement>,
    private val refreshCommerce: suspend () -> Unit,
    private val currentTimeMillis: () -> Long,
    private val completionTimes: LaunchPopupCompletionTimes,
    private val transitionObserver: TransitionObserver,
    private val reportFailure: (String, Throwable) -> Unit,
) : HomeRewardSession {
    /**
     * Parented to the caller's Job, so cancelling the caller's scope also cancels these loads,
     * while a failing child does not cancel its siblings; close() cancels only this job, not the
     * caller's scope.
     */
    private val ownerJob = SupervisorJob(scope.coroutineContext[Job])
    private val ownerScope = CoroutineScope(scope.coroutineContext + ownerJob)
    private val mutableState = MutableStateFlow(LaunchPopupState())
    val state: StateFlow<LaunchPopupState> = mutableState.asStateFlow()
    private val mutableRewardState = MutableStateFlow(HomeRewardState())
    override val rewardState: StateFlow<HomeRewardState> = mutableRewardState.asStateFlow()

    /**
     * Null means no signed-in identity; any load that started under a different value is treated
     * as stale.
     */
    private var identity: LaunchPopupIdentity? = null
    /**
     * Bumped on every identity change; reward and campaign results carrying an older value are
     * ignored.
     */
    private var requestGeneration = 0L
    /**
     * The last non-null userId; it survives identity becoming null, so signing out and back in as
     * the same user keeps the per-user popup flags.
     */
    private var principal: String? = null
    private var onboardingResolved = false
    private var onboardingVisible = false
    private var newOnboardingUser = false
    private var nextDay = false
    private var rewardModalEnabled = true
    private var rewardModalSuppressedByFlag = false
    /**
     * Starts at the construction date, so a foreground on the same day as launch loads nothing.
     */
    private var lastForegroundDate = launchPopupDate(currentTimeMillis())
    private var rewardLoaded = false
    private var rewardRequested = false
    private var rewardJob: Job? = null
    private var pendingForegroundReward: ActivityReward? = null
    /**
     * Kept apart from pendingForegroundReward because a null reward is a valid pending result that
     * clears the entrance.
     */
    private var hasPendingForegroundReward = false
    /**
     * Also bumped on each reward request and each foreground reload, so a foreground load
     * supersedes an in-flight launch load and the reverse.
     */
    private var rewardRequestGeneration = 0L
    private var presentedReward: ActivityReward? = null
    private var campaignLoaded = false
    private var campaignRequested = false
    private var popupDismissed = false
    private var campaignJob: Job? = null
    private var revision = 0L
    /**
     * Never reset, so once onboarding has resolved, every later identity change commits a state
     * with completed = true.
     */
    private var sessionClaimed = false

    init {
        // Records the initial state with the same stage as both from and to.
        commit("created", mutableState.value)
    }

    /**
     * Only a mismatching userId clears the identity; because updateIdentity(null) counts as the
     * same user, the per-user flags are kept until a different user arrives.
     */
    fun invalidatePrincipal(userId: String?) {
        val currentIdentity = identity
        if (currentIdentity != null && currentIdentity.userId != userId) {
            updateIdentity(null)
        }
    }

    /**
     * Cancels both loads and clears their flags on any real change, then re-runs selection.
     * Example: user A, then null, then A with a new accountGeneration keeps onboardingResolved and
     * popupDismissed but reloads nothing until resolveOnboarding or onForeground asks for it.
     */
    fun updateIdentity(value: LaunchPopupIdentity?) {
        if (identity == value) return
        val sameUser = value == null || principal == value.userId
        identity = value
        requestGeneration += 1
        rewardRequestGeneration += 1
        rewardJob?.cancel()
        campaignJob?.cancel()
        rewardRequested = false
        rewardLoaded = false
        campaignRequested = false
        campaignLoaded = false
        // A different user starts over with a fresh popup session.
        if (!sameUser) {
            onboardingVisible = false
            onboardingResolved = false
            newOnboardingUser = false
            rewardModalSuppressedByFlag = false
            popupDismissed = false
            presentedReward = null
            hasPendingForegroundReward = false
            pendingForegroundReward = null
            mutableRewardState.value = HomeRewardState()
        }
        val sessionCompleted = mutableState.value.completed || sessionClaimed
        if (value != null) principal = value.userId
        // A fresh LaunchPopupState drops any campaign and resets the stage before choosePopup
        // picks it again.
        commit("identity_changed", LaunchPopupState(completed = sessionCompleted))
        choosePopup()
    }

    /**
     * Must be called with the identity it was started for; the identity is checked both before and
     * after the suspending completion time lookup.
     */
    suspend fun resolveOnboarding(
        expectedIdentity: LaunchPopupIdentity,
        status: OnboardingStatus?,
        failure: Throwable? = null,
    ) {
        // Cancellation passed in as a failure is rethrown rather than treated as a missing status.
        if (failure is CancellationException) throw failure
        if (expectedIdentity != identity) {
            record("onboarding_resolved", TransitionOutcome.IGNORED_STALE)
            return
        }
        // Only the first resolution for a user counts; a later call after a same-user identity
        // change is a no-op.
        if (onboardingResolved) return
        failure?.let { reportSafely("onboarding_status", it) }
        // A null status or a failing cache lookup both leave completedAt null; the lookup receives
        // the current time in seconds.
        val completedAt = status?.let {
            runCatching {
                completionTimes.resolve(expectedIdentity.userId, it, currentTimeMillis() / 1_000)
            }.getOrElse {
                if (it is CancellationException) throw it
                reportSafely("onboarding_cache", it)
                null
            }
        }
        // The identity may have changed while the completion time was being resolved.
        if (expectedIdentity != identity) {
            record("onboarding_resolved", TransitionOutcome.IGNORED_STALE)
            return
        }
        sessionClaimed = true
        onboardingResolved = true
        // A null status counts as not showing onboarding.
        onboardingVisible = status?.shouldShow == true
        newOnboardingUser = onboardingVisible && status?.userType == OnboardingUserType.New
        nextDay = isLaunchPopupNextDay(completedAt, currentTimeMillis())
        commit("onboarding_resolved", mutableState.value)
        // With no onboarding on screen, a foreground reward that arrived earlier is applied now.
        if (!onboardingVisible) applyPendingForegroundReward()
        // The reward is preloaded while onboarding is visible so it is ready afterwards; otherwise
        // it is loaded only on a next day launch.
        if (!mutableState.value.completed && !rewardLoaded) {
            if (onboardingVisible || nextDay) requestReward()
        }
        // Campaigns are loaded only when no onboarding is shown and it is the next day.
        if (!mutableState.value.completed && !onboardingVisible && nextDay) requestCampaign()
        choosePopup()
    }

    /**
     * While a popup is visible the new flag is only stored and takes effect at the next selection.
     */
    fun updateRewardModalEnabled(enabled: Boolean) {
        if (rewardModalEnabled == enabled) return
        rewardModalEnabled = enabled
        if (mutableState.value.stage in VisiblePopupStages) return
        // Reopens a reward modal that the flag alone had turned into Completed. Example: reward
        // eligible, flag off, stage Completed and suppressed; turning the flag on clears completed
        // so choosePopup can pick Reward, unless the user already dismissed a popup.
        if (enabled && rewardModalSuppressedByFlag && !popupDismissed) {
            commit("popup_selected", mutableState.value.copy(completed = false))
        }
        choosePopup()
    }

    /**
     * Ignored for a stale identity or when onboarding is not showing, so repeated calls close it
     * once.
     */
    fun finishOnboarding(expectedIdentity: LaunchPopupIdentity, completedSuccessfully: Boolean = false) {
        if (identity != expectedIdentity) {
            record("onboarding_closed", TransitionOutcome.IGNORED_STALE)
            return
        }
        if (!onboardingVisible) return
        onboardingVisible = false
        if (completedSuccessfully) {
            val completedAt = currentTimeMillis() / 1_000
            // The completion time write runs in the background; its failure is reported, never
            // thrown to the caller.
            launchSafely("onboarding_cache") {
                completionTimes.complete(expectedIdentity.userId, completedAt)
            }
        }
        // Marks the session as dismissed so a later flag change cannot reopen the reward modal.
        popupDismissed = true
        commit(
            "onboarding_closed",
            mutableState.value.copy(stage = LaunchPopupStage.Completed, completed = true),
        )
        applyPendingForegroundReward()
        choosePopup()
    }

    /**
     * Only Campaign and Reward can be closed here; onboarding closes through finishOnboarding.
     */
    fun dismissPopup() {
        if (mutableState.value.stage !in setOf(LaunchPopupStage.Campaign, LaunchPopupStage.Reward)) {
            record("popup_closed", TransitionOutcome.REJECTED_INVALID)
            return
        }
        popupDismissed = true
        commit(
            "popup_closed",
            mutableState.value.copy(stage = LaunchPopupStage.Completed, completed = true, campaign = null),
        )
        // A reward that arrived while the popup was open now replaces the entrance reward.
        applyPendingForegroundReward()
        choosePopup()
    }

    /**
     * Closes the reward modal and then refreshes commerce data in the background; outside the
     * Reward stage nothing happens.
     */
    fun completeRewardPopup() {
        if (mutableState.value.stage != LaunchPopupStage.Reward) return
        dismissPopup()
        launchSafely("reward_refresh") { refreshCommerce() }
    }

    /**
     * Reloads the reward only when the date from launchPopupDate has moved past the last
     * foreground date, and never for a missing identity or an organization account.
     */
    fun onForeground() {
        val current = launchPopupDate(currentTimeMillis())
        if (current <= lastForegroundDate) return
        val currentIdentity = identity
        if (currentIdentity == null) {
            record("foreground_reward_started", TransitionOutcome.REJECTED_INVALID)
            return
        }
        if (currentIdentity.organizationId.isNotBlank()) {
            record("foreground_reward_started", TransitionOutcome.REJECTED_INVALID)
            return
        }
        val previousForegroundDate = lastForegroundDate
        lastForegroundDate = current
        // Makes any in-flight launch or foreground reward load stale.
        rewardRequestGeneration += 1
        val generation = rewardRequestGeneration
        rewardJob?.cancel()
        record("foreground_reward_started")
        rewardJob = ownerScope.launch {
            // Thrown errors are folded into a failed Result, while cancellation is rethrown so the
            // coroutine stops.
            val result = try {
                loadReward(currentIdentity)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                Result.failure(error)
            }
            result.exceptionOrNull()?.let {
                reportSafely("reward_load", it)
                // Restore the previous date so the next foreground retries the load.
                if (generation == rewardRequestGeneration && currentIdentity == identity) {
                    // Restoring the date lets the next foreground retry the load.
                    lastForegroundDate = previousForegroundDate
                    // The launch load this foreground replaced is started again.
                    if (rewardRequested && !rewardLoaded) {
                        rewardRequested = false
                        requestReward()
                    }
                }
                record("foreground_reward_failed", TransitionOutcome.REJECTED_INVALID)
                return@launch
            }
            val reward = result.getOrThrow()
            // Stale if another reload or identity change happened meanwhile, or if the reward
            // belongs to another user.
            if (generation != rewardRequestGeneration ||
                currentIdentity != identity ||
                (reward != null && reward.userId != currentIdentity.userId)
            ) {
                record("foreground_reward_resolved", TransitionOutcome.IGNORED_STALE)
                return@launch
            }
            // Marking the reward as requested and loaded stops requestReward from starting a
            // second load.
            rewardLoaded = true
            rewardRequested = true
            // While a popup is showing, the new reward waits until it is closed.
            if (mutableState.value.stage !in VisiblePopupStages && onboardingResolved) {
                replaceEntranceReward(reward)
                choosePopup()
            } else {
                hasPendingForegroundReward = true
                pendingForegroundReward = reward
            }
            record("foreground_reward_resolved")
        }
    }

    /**
     * Persists the reward once it is actually on screen; calls outside the Reward stage do
     * nothing.
     */
    fun rewardPopupPresented() {
        if (mutableState.value.stage != LaunchPopupStage.Reward) return
        persistRewardPresentation()
    }

    /**
     * Plays only from Idle, with a reward, and while no popup blocks the entrance; presentation is
     * persisted once per reward.
     */
    override fun startEntranceAnimation(): Boolean {
        val current = mutableRewardState.value
        if (
            current.reward == null ||
            current.entranceBlocked ||
            current.entranceStatus != HomeRewardEntranceStatus.Idle
        ) {
            record("entrance_started", TransitionOutcome.REJECTED_INVALID)
            return false
        }
        mutableRewardState.value =
            current.copy(entranceStatus = HomeRewardEntranceStatus.Playing)
        record("entrance_started")
        persistRewardPresentation()
        return true
    }

    /**
     * Only a playing animation can complete, so duplicate calls are ignored.
     */
    override fun completeEntranceAnimation() {
        val current = mutableRewardState.value
        if (current.entranceStatus != HomeRewardEntranceStatus.Playing) return
        mutableRewardState.value = current.copy(entranceStatus = HomeRewardEntranceStatus.Completed)
        record("entrance_completed")
    }

    /**
     * Runs at most once per identity session until updateIdentity or a failed foreground load
     * clears rewardRequested.
     */
    private fun requestReward() {
        if (rewardRequested) return
        rewardRequested = true
        rewardRequestGeneration += 1
        val rewardGeneration = rewardRequestGeneration
        val generation = requestGeneration
        val currentIdentity = identity ?: return
        // Organization accounts get no reward.
        if (currentIdentity.organizationId.isNotBlank()) {
            rewardLoaded = true
            record("reward_resolved")
            return
        }
        record("reward_started")
        rewardJob = ownerScope.launch {
            // A failed Result and a thrown error both end as a null reward after being reported.
            val reward = runCatching { loadReward(currentIdentity).getOrThrow() }
                .onFailure {
                    if (it is CancellationException) throw it
                    reportSafely("reward_load", it)
                }
                .getOrNull()
            // Checks both generations, so either an identity change or a newer foreground load
            // makes this result stale.
            if (
                generation != requestGeneration ||
                rewardGeneration != rewardRequestGeneration ||
                currentIdentity != identity ||
                (reward != null && reward.userId != currentIdentity.userId)
            ) {
                record("reward_resolved", TransitionOutcome.IGNORED_STALE)
                return@launch
            }
            rewardLoaded = true
            mutableRewardState.value = mutableRewardState.value.copy(reward = reward)
            record("reward_resolved")
            choosePopup()
        }
    }

    /**
     * A failed load still marks campaigns as loaded with an empty list, so selection never waits
     * forever.
     */
    private fun requestCampaign() {
        if (campaignRequested) return
        campaignRequested = true
        val generation = requestGeneration
        val currentIdentity = identity ?: return
        record("campaign_started")
        campaignJob = ownerScope.launch {
            val campaigns = runCatching { loadCampaigns(currentIdentity) }
                .onFailure {
                    if (it is CancellationException) throw it
                    reportSafely("campaign_load", it)
                }
                .getOrDefault(emptyList())
            if (generation != requestGeneration || currentIdentity != identity) {
                record("campaign_resolved", TransitionOutcome.IGNORED_STALE)
                return@launch
            }
            campaignLoaded = true
            // The campaign is whatever selectHomeCampaignPopup returns for the list, possibly
            // null, in which case the reward is considered next.
            commit("campaign_resolved", mutableState.value.copy(campaign = selectHomeCampaignPopup(campaigns)))
            choosePopup()
        }
    }

    /**
     * The order of the branches sets priority: waiting, onboarding, completed, same day, campaign,
     * then reward. Example: next day, campaign loaded as null, reward loaded and eligible, flag on
     * gives Reward; with the flag off it gives Completed and marks the reward as suppressed by the
     * flag.
     */
    private fun choosePopup() {
        val current = mutableState.value
        // New users who were shown onboarding never get the reward modal.
        val rewardEligible = !newOnboardingUser && mutableRewardState.value.reward != null
        val stage = when {
            identity == null || !onboardingResolved -> LaunchPopupStage.Waiting
            onboardingVisible -> LaunchPopupStage.Onboarding
            current.completed -> LaunchPopupStage.Completed
            !nextDay -> LaunchPopupStage.Completed
            !campaignLoaded -> LaunchPopupStage.Loading
            current.campaign != null -> LaunchPopupStage.Campaign
            !rewardLoaded -> LaunchPopupStage.Loading
            rewardModalEnabled && rewardEligible -> LaunchPopupStage.Reward
            else -> LaunchPopupStage.Completed
        }
        rewardModalSuppressedByFlag =
            stage == LaunchPopupStage.Completed &&
                rewardEligible &&
                !rewardModalEnabled &&
                !popupDismissed
        // The entrance animation is blocked in every stage except Completed.
        mutableRewardState.value = mutableRewardState.value.copy(entranceBlocked = stage != LaunchPopupStage.Completed)
        // Completed is sticky: once set it stays true until updateIdentity or the flag path clears
        // it.
        commit("popup_selected", current.copy(stage = stage, completed = current.completed || stage == LaunchPopupStage.Completed))
    }

    private fun applyPendingForegroundReward() {
        // Uses the flag rather than a null check, so a pending null reward still clears the
        // entrance.
        if (!hasPendingForegroundReward) return
        val reward = pendingForegroundReward
        hasPendingForegroundReward = false
        pendingForegroundReward = null
        replaceEntranceReward(reward)
    }

    private fun replaceEntranceReward(reward: ActivityReward?) {
        // Builds a fresh HomeRewardState, so fields other than reward and entranceBlocked return
        // to their defaults and a new entrance can play.
        mutableRewardState.value = HomeRewardState(
            reward = reward,
            entranceBlocked = mutableState.value.stage != LaunchPopupStage.Completed,
        )
    }

    private fun persistRewardPresentation() {
        val reward = mutableRewardState.value.reward ?: return
        // Equality with the last presented reward prevents persisting the same reward twice from
        // the modal and the entrance.
        if (presentedReward == reward) return
        presentedReward = reward
        record("reward_presented")
        launchSafely("reward_cache") { markRewardPresented(reward).getOrThrow() }
    }

    private fun launchSafely(operation: String, block: suspend () -> Unit) {
        ownerScope.launch {
            // Only non-cancellation errors are reported; cancellation still ends the coroutine.
            runCatching { block() }.onFailure { if (it is CancellationException) throw it else reportSafely(operation, it) }
        }
    }

    private fun reportSafely(operation: String, error: Throwable) {
        // An exception from the failure reporter is swallowed so reporting never breaks the popup
        // flow.
        runCatching { reportFailure(operation, error) }
    }

    private fun commit(event: String, next: LaunchPopupState) {
        val previous = mutableState.value
        mutableState.value = next
        // Records the stage before the change as the from state and the new stage as the to state.
        record(event, from = previous.stage)
    }

    private fun record(
        event: String,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED,
        from: LaunchPopupStage = mutableState.value.stage,
    ) {
        // The revision rises even when the observer throws, so the revisions it does receive stay
        // in order.
        revision += 1
        runCatching {
            transitionObserver.record(
                TransitionDescriptor(
                    "launch_popup",
                    machineVersion = 1,
                    actionId = null,
                    fromState = from.code(),
                    event = event,
                    toState = mutableState.value.stage.code(),
                    outcome = outcome,
                    stateRevision = revision,
                    requestGeneration = requestGeneration,
                    accountGeneration = identity?.accountGeneration ?: 0L,
                    flags = mapOf(
                        "completed" to mutableState.value.completed.toString(),
                        "reward_loaded" to rewardLoaded.toString(),
                        "has_reward" to (mutableRewardState.value.reward != null).toString(),
                        "entrance" to mutableRewardState.value.entranceStatus.name.lowercase(),
                    ),
                ),
            )
        }.onFailure { if (it is CancellationException) throw it }
    }

    fun close() {
        // Cancels pending loads and background writes; the published state keeps its last value.
        ownerScope.cancel()
    }

    private companion object {
        /**
         * Stages where a popup covers the home screen; foreground rewards and flag changes wait
         * while one of these is shown.
         */
        val VisiblePopupStages = setOf(
            LaunchPopupStage.Onboarding,
            LaunchPopupStage.Campaign,
            LaunchPopupStage.Reward,
        )
    }
}
