/*
 * Wraps a TeamSubscriptionSuccessController for the launcher. An anonymous actions object supplies
 * the controller's side effects: enterprise and commerce refreshes, the organization switch and
 * feedback. The controller's presentation is republished as a StateFlow and its feedback as a
 * SharedFlow, and each reported transition is recorded with the transition observer. Both
 * refreshes first check that the flow's scope still matches the session user, session generation,
 * repository generation and bound switcher, returning a failed Result otherwise.
 * bindAccountScopeSwitcher attaches a lifecycle-driven switcher wired to the enterprise, auth and
 * commerce repositories.
 */
package com.elroren.launcher

import com.elroren.data.auth.LoginRepository
import com.elroren.data.enterprise.CozeEnterpriseRepository
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.TeamCreatePresentation
import com.elroren.domain.commerce.TeamSubscriptionSuccessController
import com.elroren.domain.commerce.TeamSubscriptionSuccessFeedback
import com.elroren.domain.commerce.TeamSubscriptionSuccessFlowActions
import com.elroren.domain.commerce.TeamSubscriptionSuccessGuideCommand
import com.elroren.domain.commerce.TeamSubscriptionSuccessRequest
import com.elroren.domain.commerce.TeamSubscriptionSuccessScope
import com.elroren.domain.commerce.TeamSubscriptionSuccessSwitchResult
import com.elroren.domain.commerce.TeamSubscriptionSuccessTransitionOutcome
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.enterprise.OrganizationInfo
import com.elroren.runtime.stability.CozeStability
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.Clock

private const val TeamSubscriptionSuccessMachineId = "team_subscription_success"
private const val TeamSubscriptionSuccessMachineVersion = 1

/**
 * repositoryGeneration is fixed at construction and compared against every scope, so a flow
 * created under another repository generation counts as stale.
 */
internal class CozeTeamSubscriptionSuccessMonitor(
    ownerScope: CoroutineScope,
    private val authRepository: LoginRepository,
    private val enterpriseRepository: CozeEnterpriseRepository,
    private val commerceRepository: CommerceRepository,
    private val repositoryGeneration: Long,
    private val clearCommerceQueryCache: () -> Unit,
    private val persistOrganizationSelection: suspend (
        expectedScope: OrganizationAccountScopeSnapshot,
        organizationId: String?,
    ) -> Result<Unit>,
    private val accountScopeSwitcher: OrganizationAccountScopeSwitchBinding,
    private val transitionObserver: TransitionObserver,
    private val organizationSwitchGuideStore: OrganizationSwitchGuideStore,
    private val stability: CozeStability?,
) {
    // Incremented for every recorded controller transition.
    private var transitionRevision = 0L

    // Refreshes the commerce snapshot once a new organization scope has been published.
    private val organizationScopeCommerceRefreshScheduler =
        OrganizationScopeCommerceRefreshScheduler(
            ownerScope = ownerScope,
            refreshCommerce = {
                commerceRepository.refreshCommerceSubscriptionSnapshot()
                    .map { Unit }
            },
            onFailure = { phase, error ->
                reportOrganizationScopeCommerceRefreshDegraded(
                    stability = stability,
                    phase = phase,
                    error = error,
                )
            },
        )
    /**
     * Starts as null; tryEmit on a StateFlow always succeeds, and equal consecutive presentations
     * are conflated.
     */
    private val mutablePresentation = MutableStateFlow<TeamCreatePresentation?>(null)
    val presentation: StateFlow<TeamCreatePresentation?> = mutablePresentation.asStateFlow()
    /**
     * There is no replay, so feedback emitted while nobody collects is lost; when four items are
     * already buffered for a slow collector, tryEmit returns false and the feedback is dropped.
     */
    private val mutableFeedback = MutableSharedFlow<TeamSubscriptionSuccessFeedback>(extraBufferCapacity = 4)
    val feedback: SharedFlow<TeamSubscriptionSuccessFeedback> = mutableFeedback.asSharedFlow()
    /**
     * Declared after both flows because initializers run top to bottom, so the flows already exist
     * if the controller calls back during its construction.
     */
    private val controller = TeamSubscriptionSuccessController(
        scope = ownerScope,
        actions = object : TeamSubscriptionSuccessFlowActions {
            override suspend fun refreshEnterprise(
                scope: TeamSubscriptionSuccessScope,
            ): Result<EnterpriseState> {
                // A stale scope returns a failed Result before any repository call, instead of
                // throwing.
                if (!isCurrent(scope)) return staleScopeFailure()
                // userType is null when no user info is cached; targetGeneration ties the refresh
                // to the flow's account context generation.
                return enterpriseRepository.refresh(
                    userType = authRepository.cachedUserInfo?.userType,
                    targetGeneration = scope.accountContextGeneration,
                )
            }

            override suspend fun refreshCommerce(
                scope: TeamSubscriptionSuccessScope,
            ): Result<Unit> {
                if (!isCurrent(scope)) return staleScopeFailure()
                // The snapshot value is discarded; only success or failure reaches the controller.
                return commerceRepository.refreshCommerceSubscriptionSnapshot()
                    .map { Unit }
            }

            override suspend fun switchToOrganizationAndRefreshCommerce(
                scope: TeamSubscriptionSuccessScope,
                organization: OrganizationInfo,
            ): TeamSubscriptionSuccessSwitchResult {
                // No isCurrent check is made here before delegating; the switcher receives the
                // scope itself.
                return accountScopeSwitcher.switchToOrganization(scope, organization)
            }

            override fun isCurrent(scope: TeamSubscriptionSuccessScope): Boolean {
                return isCurrentScope(scope)
            }

            override fun showFeedback(feedback: TeamSubscriptionSuccessFeedback) {
                // tryEmit never suspends, which lets this non-suspending callback publish; the
                // buffer rule on mutableFeedback decides whether the item survives.
                mutableFeedback.tryEmit(feedback)
            }
        },
        nowMillis = { Clock.System.now().toEpochMilliseconds() },
        onPresentationChanged = { presentation -> mutablePresentation.tryEmit(presentation) },
        onTransition = { transition ->
            transitionRevision += 1L
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = "team_subscription_success",
                    machineVersion = 1,
                    actionId = null,
                    fromState = transition.fromState.code,
                    event = transition.event.code,
                    toState = transition.toState.code,
                    outcome = when (transition.outcome) {
                        // The when is used as a value without an else branch, so it must cover
                        // every controller outcome. stateRevision below is the counter after it
                        // has been incremented, so the first recorded transition has revision 1.
                        TeamSubscriptionSuccessTransitionOutcome.Applied ->
                            TransitionOutcome.APPLIED
                        TeamSubscriptionSuccessTransitionOutcome.IgnoredStale ->
                            TransitionOutcome.IGNORED_STALE
                        TeamSubscriptionSuccessTransitionOutcome.RejectedInvalid ->
                            TransitionOutcome.REJECTED_INVALID
                    },
                    stateRevision = transitionRevision,
                    requestGeneration = transition.flowGeneration,
                    accountGeneration = transition.accountScopeGeneration,
                    flags = mapOf(
                        "dialog_visible" to transition.dialogVisible.toString(),
                        "has_organization" to transition.hasOrganization.toString(),
                        "selection_status" to transition.selectionStatus.name.lowercase(),
                    ),
                ),
            )
        },
    )

    /**
     * Forwards to the controller; the monitor keeps no request state of its own.
     */
    fun start(request: TeamSubscriptionSuccessRequest) {
        controller.start(request)
    }

    fun setForeground(isForeground: Boolean) {
        controller.setForeground(isForeground)
    }

    fun remindLater() {
        controller.remindLater()
    }

    fun dismissSuccessDialog() {
        controller.dismissSuccessDialog()
    }

    /**
     * This and the other Boolean controller calls return the controller's result unchanged.
     */
    fun keepCurrentVersion(): Boolean = controller.keepCurrentVersion()

    /**
     * Goes to the guide store rather than the controller and returns the store's result directly.
     */
    suspend fun markCurrentUserSwitchGuidePending(): Boolean {
        return organizationSwitchGuideStore.markCurrentUserSwitchGuidePending()
    }

    fun switchToTeam(): Boolean = controller.switchToTeam()

    fun retry(): Boolean = controller.retry()

    fun openSelection(command: TeamSubscriptionSuccessGuideCommand): Boolean {
        return controller.openSelection(command)
    }

    /**
     * The Boolean result is whatever the switcher binding's bind returns for this owner.
     */
    fun <Scope : Any> bindAccountScopeSwitcher(
        owner: AccountScopeTransactionOwner,
        lifecycle: AccountScopeSwitchLifecycle<Scope>,
        tracker: AccountScopeInitializationTracker,
        onScopeCleared: () -> Unit,
        onScopeReady: (Scope?) -> Unit,
        awaitPersistedSelection: suspend (
            expectedScope: OrganizationAccountScopeSnapshot,
            organizationId: String?,
        ) -> Result<Unit>,
    ): Boolean {
        // The selection transaction steps come from the enterprise repository. currentScope
        // rebuilds the snapshot on each call, so the switcher sees later generations.
        // clearCommerce wipes both the repository snapshot and the query cache. Commerce refreshes
        // go through the scheduler, whose failures are reported as degraded.
        return accountScopeSwitcher.bind(
            owner = owner,
            delegate = LifecycleOrganizationAccountScopeSwitcher(
                owner = owner,
                lifecycle = lifecycle,
                tracker = tracker,
                currentScope = { currentAccountScopeSnapshot(lifecycle, tracker) },
                prepareSelection = enterpriseRepository::prepareSelectionTransaction,
                applySelection = enterpriseRepository::selectOrg,
                applyPersonalSelection = enterpriseRepository::selectPersonalAccount,
                awaitPersistedSelection = awaitPersistedSelection,
                commitSelection = enterpriseRepository::commitSelectionTransaction,
                rollbackSelection = enterpriseRepository::rollbackSelectionTransaction,
                onScopeCleared = onScopeCleared,
                onScopeReady = onScopeReady,
                currentOrganizationId = enterpriseRepository::currentOrganizationId,
                updateAccountOrganization = authRepository::updateOrganizationScope,
                clearCommerce = {
                    commerceRepository.clearCommerceSubscriptionSnapshot()
                    clearCommerceQueryCache()
                },
                scheduleCommerceRefresh =
                    organizationScopeCommerceRefreshScheduler::schedule,
            ),
        )
    }

    /**
     * Inside this body the name resolves to the constructor property, so this calls the injected
     * function and does not recurse. Here organizationId is non-null although the injected
     * function accepts null.
     */
    suspend fun persistOrganizationSelection(
        expectedScope: OrganizationAccountScopeSnapshot,
        organizationId: String,
    ): Result<Unit> = persistOrganizationSelection.invoke(expectedScope, organizationId)

    /**
     * Releases only the binding held for the given owner.
     */
    fun unbindAccountScopeSwitcher(owner: AccountScopeTransactionOwner) {
        accountScopeSwitcher.unbind(owner)
    }

    fun destroyPage() {
        controller.destroyPage()
    }

    /**
     * Forwards to the controller's scope-change invalidation, which is distinct from destroyPage.
     */
    fun invalidate() {
        controller.invalidateForScopeChange()
    }

    /**
     * All four checks must pass. For example, after signing in as another user the userId differs,
     * and after a session change the generation differs, so pending refreshes get the stale
     * failure.
     */
    private fun isCurrentScope(scope: TeamSubscriptionSuccessScope): Boolean {
        val snapshot = authRepository.accountSessionState.value
        return snapshot.identity?.userId == scope.userId &&
            snapshot.generation == scope.accountScopeGeneration &&
            repositoryGeneration == scope.repositoryGeneration &&
            accountScopeSwitcher.isCurrent(scope)
    }

    /**
     * Generic so the same failure serves both the EnterpriseState and the Unit refresh.
     */
    private fun <T> staleScopeFailure(): Result<T> {
        return Result.failure(IllegalStateException("Team subscription account scope changed"))
    }

    // Returns null when no signed-in user with a non-blank id is present.
    private fun <Scope : Any> currentAccountScopeSnapshot(
        lifecycle: AccountScopeSwitchLifecycle<Scope>,
        tracker: AccountScopeInitializationTracker,
    ): OrganizationAccountScopeSnapshot? {
        val snapshot = authRepository.accountSessionState.value
        // A null identity or blank userId returns null before any snapshot is built.
        val userId = snapshot.identity?.userId?.takeIf(String::isNotBlank) ?: return null
        // Combines four generation sources: session generation, the tracker's context generation,
        // the lifecycle's payment generation and this monitor's fixed repository generation. A
        // missing accountId or organization becomes an empty string.
        return OrganizationAccountScopeSnapshot(
            userId = userId,
            accountId = snapshot.identity?.accountId.orEmpty(),
            accountScopeGeneration = snapshot.generation,
            accountContextGeneration = tracker.currentGeneration(),
            paymentGeneration = lifecycle.paymentGeneration,
            repositoryGeneration = repositoryGeneration,
            organizationId = snapshot.scope?.organizationId.orEmpty(),
        )
    }
}
