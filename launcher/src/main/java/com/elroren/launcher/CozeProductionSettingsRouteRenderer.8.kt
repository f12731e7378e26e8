package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.auth.AccountSwitchPlan
import com.elroren.domain.commerce.CreditUsageScope
import com.elroren.feature.auth.UserAvatarUploader
import com.elroren.feature.auth.UserInfoScreen
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import java.util.concurrent.CancellationException

@Composable
fun CozeUserInfoRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    uploader: UserAvatarUploader?,
    routeResultBroker: CozeProductionRouteResultBroker,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val refreshGeneration = routeResultBroker.userInfoJobRefreshGeneration
    val reportedJobName = routeResultBroker.userInfoJobName
    val enterpriseState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    // The top-level enterprise id wins; the nested enterprise info is only a fallback when it is
    // blank.
    val commerceEnterpriseId = enterpriseState.enterpriseId.ifBlank { enterpriseState.enterpriseInfo?.enterpriseId.orEmpty() }
    // Enterprise mode needs a non-blank id, because that id is passed to the commerce calls below.
    val isEnterpriseScoped = enterpriseState.isEnterprise && commerceEnterpriseId.isNotBlank()
    val isEnterpriseNonAdmin = isEnterpriseScoped && !enterpriseState.isAdmin
    // Any key change discards the old text, so a balance from a previous account or organization
    // is never shown. Only the non-enterprise case has a cached value to start from.
    var pointsBalanceText by remember(
        repositories.commerceRepository,
        isEnterpriseScoped,
        isEnterpriseNonAdmin,
        commerceEnterpriseId,
        enterpriseState.organizationId,
    ) {
        mutableStateOf(
            when {
                isEnterpriseNonAdmin -> null
                isEnterpriseScoped -> null
                else -> repositories.commerceRepository.getCachedCreditBalanceSummary().toUserInfoPointsBalanceText()
            },
        )
    }
    // Restarts the load whenever the role, enterprise id or organization changes.
    LaunchedEffect(
        repositories.commerceRepository,
        isEnterpriseNonAdmin,
        commerceEnterpriseId,
        enterpriseState.organizationId,
    ) {
        // Admins and non-enterprise users load the balance summary.
        if (!isEnterpriseNonAdmin) {
            val summaryResult = repositories.commerceRepository.getCreditBalanceSummary().map { summary ->
                summary.toUserInfoPointsBalanceText()
            }
            summaryResult.onSuccess { text -> pointsBalanceText = text }
                .onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                    // Clearing the text on failure avoids showing a cached or stale balance as
                    // current.
                    pointsBalanceText = null
                    runtime.logger.log(
                        level = CozeLogLevel.Warn,
                        tag = "CozeUserInfoRoute",
                        message = "Credit balance load failed",
                        throwable = throwable,
                    )
                }
        } else {
            // Enterprise members without admin rights see their personal credit usage instead of the balance.
            repositories.commerceRepository.getCreditUsageSummary(
                null,
                null,
                CreditUsageScope.Personal,
                commerceEnterpriseId,
                enterpriseState.organizationId,
            )
                .map { summary -> formatUserInfoPointsNumber(summary.total) }
                .onSuccess { text -> pointsBalanceText = text }
                .onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                    // As above, a failed load shows no number rather than an old one.
                    pointsBalanceText = null
                    runtime.logger.log(
                        level = CozeLogLevel.Warn,
                        tag = "CozeUserInfoRoute",
                        message = "Personal credit usage load failed",
                        throwable = throwable,
                    )
                }
        }
    }

    UserInfoScreen(
        authRepository = repositories.authRepository,
        onFeedback = remember(runtime) { { kind, message -> runtime.onAuthFeedback(kind, message) } },
        labels = { CozeAuthUserInfoLabels() },
        icons = cozeAuthUserInfoIcons(),
        colors = { first, second, third, fourth -> CozeAuthUserInfoColors(first, second, third, fourth) },
        onProjectClick = remember(scope, repositories, runtime) {
            { projectId -> openProject(scope, repositories, runtime, projectId) }
        },
        jobRefreshGeneration = refreshGeneration,
        reportedJobName = reportedJobName,
        onRouteResult = remember(routeResultBroker, runtime) {
            { routeResult, consumed -> handleUserInfoRouteResult(routeResultBroker, runtime, routeResult, consumed) }
        },
        onJobRefreshHandled = remember(routeResultBroker) { routeResultBroker::completeUserInfoJobRefresh },
        avatarUploader = uploader,
        avatarTechnicalReporter = repositories.avatarTechnicalReporter,
        authErrorCodeResolver = RuntimeAuthErrorCodeResolver,
        onBack = onBack,
        onFieldChanged = remember(navigate) { { field -> handleUserInfoFieldChanged(navigate, field) } },
        onContributionClick = remember(navigate) { { handleUserInfoPrimaryAction(navigate) } },
        showContributionMetric = true,
        pointsBalanceText = pointsBalanceText,
        onToolRecordClick = remember(navigate) { { handleUserInfoSecondaryAction(navigate) } },
        onAppointmentClick = remember(navigate) { { handleUserInfoTertiaryAction(navigate) } },
        onAssessmentClick = remember(navigate) { { handleUserInfoQuaternaryAction(navigate) } },
        onHelpClick = if (runtime.anyDoor.isAvailable()) remember(runtime) { { openAnyDoor(runtime) } } else null,
    )
}

private fun launchDirectAccountSwitch(
    store: LoginRootReplacementReasonStore?,
    context: CozeProductionSettingsRouteRenderContext,
    plan: AccountSwitchPlan.Direct,
    complete: (AccountSessionCommitResult) -> Unit,
) {
    // The failure reason is recorded before any switch work, so it is already in place if the
    // switch does not finish.
    store?.mark(LoginRootReplacementReason.AccountSwitchFailed)
    // The returned token carries the current initialization generation and must be handed back to
    // switchFinished.
    val switchStarted = context.accountScopeLifecycle.switchStarted(
        context.repositories.accountScopeInitializationTracker.currentGeneration(),
    )
    // The old account's agent creation scope is cleared before the switch begins.
    context.agentCreationViewModel.updateScope(scope = null)
    context.accountScopeLifecycle.launchSwitchOperation {
        val accountSwitchTerminator = accountSwitchAutomaticAttributionTerminator(
            loginRootReplacementFallbackMarker = store,
            automaticAttributionTerminator = context.automaticAttributionTerminator,
        )
        val commitResult = commitPreparedAccountSwitch(
            plan = plan,
            accountScopeCoordinator = context.accountScopeCoordinator,
        )
        // This runs after the commit whatever its result, since commitResult is not checked here.
        completeAccountSwitchCommitAuthority(
            plan = plan,
            authentication = StoredAuthenticationOwnerAdapter(context.repositories.authRepository),
        )
        // A termination failure is only logged, so the lifecycle bookkeeping and the completion
        // callback below still run.
        runCatching {
            accountSwitchTerminator.terminateAutomaticAttributionAfterAccountSwitch()
        }.onFailure { failure ->
            context.depend.logger.log(
                level = CozeLogLevel.Warn,
                tag = "AccountSwitch",
                message = "Automatic attribution termination skipped",
                throwable = failure,
            )
        }
        // The switch is marked finished before the caller receives the commit result.
        context.accountScopeLifecycle.switchFinished(switchStarted)
        complete(commitResult)
    }
}
