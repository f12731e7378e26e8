/*
 * Drives the project invite landing screen: it loads the landing as soon as it is built, lets the
 * user apply to join while the state is Ready, and passes every actor result through the reducer
 * into one StateFlow. Load and apply work runs in child coroutines of a store-owned supervisor job
 * tied to the caller's scope. Starting a load cancels any running load or apply. The top-level
 * helpers map domain landing data and apply results to screen states, and map Result values to
 * actions.
 */
package com.elroren.feature.device

import com.elroren.domain.device.ProjectInviteRelation
import com.elroren.domain.device.ProjectJoinApplyResult
import com.elroren.domain.device.ProjectJoinLanding
import com.elroren.ui.architecture.FeatureStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

internal class ProjectInviteLandingStore(
    scope: CoroutineScope,
    private val actor: ProjectInviteLandingActor,
) : FeatureStore<ProjectInviteLandingUiState, ProjectInviteLandingIntent, Nothing> {
    /**
     * The parent link means cancelling the caller's scope also cancels this store, while close()
     * cancels only this job and leaves the caller's scope running.
     */
    private val storeJob = SupervisorJob(parent = scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    private val mutableUiState = MutableStateFlow(ProjectInviteLandingUiState())

    override val state: StateFlow<ProjectInviteLandingUiState> = mutableUiState.asStateFlow()
    override val effects: Flow<Nothing> = emptyFlow()

    // Generation counters let results of superseded or closed requests be dropped.
    private var loadGeneration = 0L
    private var applyGeneration = 0L
    private var loadJob: Job? = null
    private var applyJob: Job? = null
    /**
     * Once true, it never resets, so every later dispatch is ignored.
     */
    private var closed = false

    init {
        // Must stay below the field declarations: dispatch reads closed, the counters and
        // storeScope, which would still be uninitialized if this ran earlier.
        dispatch(ProjectInviteLandingIntent.Load)
    }

    override fun dispatch(intent: ProjectInviteLandingIntent) {
        if (closed) return
        when (intent) {
            ProjectInviteLandingIntent.Load -> launchLoad()
            ProjectInviteLandingIntent.Apply -> launchApply()
        }
    }

    override fun close() {
        if (closed) return
        closed = true
        // Bumping both counters makes any in-flight result fail its currency check, even if it
        // arrives before the cancellation takes effect.
        loadGeneration += 1
        applyGeneration += 1
        storeJob.cancel()
    }

    private fun launchLoad() {
        val generation = ++loadGeneration
        // A fresh load also invalidates a pending apply: if apply generation 1 is in flight, this
        // makes it 2, so the late apply result is dropped instead of overwriting the reloaded
        // landing.
        ++applyGeneration
        loadJob?.cancel()
        applyJob?.cancel()
        reduce(ProjectInviteLandingAction.LoadStarted)
        // With UNDISPATCHED, the body runs on the calling thread until its first suspension, so
        // the actor call starts before dispatch returns.
        loadJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                val action = actor.act(ProjectInviteLandingIntent.Load)
                if (isCurrentLoad(generation)) reduce(action)
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Throwable) {
                if (isCurrentLoad(generation)) {
                    reduce(ProjectInviteLandingAction.LoadFailed(cause))
                }
            }
        }
    }

    private fun launchApply() {
        // Precondition: apply is only submitted from the Ready state.
        if (!mutableUiState.value.state.canSubmitApply()) return
        val generation = ++applyGeneration
        reduce(ProjectInviteLandingAction.ApplyStarted)
        applyJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                val action = actor.act(ProjectInviteLandingIntent.Apply)
                if (isCurrentApply(generation)) reduce(action)
            } catch (cause: CancellationException) {
                throw cause
            } catch (_: Throwable) {
                if (isCurrentApply(generation)) {
                    reduce(ProjectInviteLandingAction.ApplyFailed)
                }
            }
        }
    }

    private fun isCurrentLoad(generation: Long): Boolean =
        !closed && storeJob.isActive && generation == loadGeneration

    private fun isCurrentApply(generation: Long): Boolean =
        !closed && storeJob.isActive && generation == applyGeneration

    private fun reduce(action: ProjectInviteLandingAction) {
        // Every state change goes through here as a function of the previous state and the action.
        mutableUiState.value = ProjectInviteLandingReducer.reduce(mutableUiState.value, action)
    }
}

/**
 * Order decides precedence: an expired link wins over membership, so linkExpired with relation
 * Member gives Expired, and membership is checked before the organization or app checks.
 */
internal fun ProjectJoinLanding.toLandingState(): ProjectInviteLandingState = when {
    linkExpired -> ProjectInviteLandingState.Expired
    relation == ProjectInviteRelation.Member -> ProjectInviteLandingState.Member
    relation == ProjectInviteRelation.Applied -> ProjectInviteLandingState.Applied
    !organizationMatched -> ProjectInviteLandingState.OrganizationMismatch
    !appSupported -> ProjectInviteLandingState.UnsupportedMainSite
    else -> ProjectInviteLandingState.Ready
}

fun ProjectInviteLandingState.canSubmitApply(): Boolean = this == ProjectInviteLandingState.Ready

fun ProjectInviteLandingState.showsApplyProgress(): Boolean = this == ProjectInviteLandingState.Applying

internal fun ProjectJoinApplyResult.toLandingState(): ProjectInviteLandingState = when (this) {
    // A new application and an existing one both land on Applied.
    ProjectJoinApplyResult.Applied,
    ProjectJoinApplyResult.AlreadyApplied -> ProjectInviteLandingState.Applied
    ProjectJoinApplyResult.AlreadyMember -> ProjectInviteLandingState.Member
    ProjectJoinApplyResult.Expired -> ProjectInviteLandingState.Expired
}

/**
 * Cancellation is rethrown rather than mapped, so it still propagates; any other failure goes to
 * the failure mapper.
 */
internal fun <T> Result<T>.toAction(
    success: (T) -> ProjectInviteLandingAction,
    failure: (Throwable) -> ProjectInviteLandingAction,
): ProjectInviteLandingAction = fold(
    onSuccess = success,
    onFailure = { cause ->
        if (cause is CancellationException) throw cause
        failure(cause)
    },
)
