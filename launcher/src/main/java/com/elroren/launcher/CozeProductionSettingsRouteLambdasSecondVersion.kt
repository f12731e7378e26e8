package com.elroren.launcher

// Two lifted lambdas of the user info and about routes in another version (README): nothing calls
// them, and they hand their work to a userInfoRouteRefresh and an aboutRouteLoad that no file holds
// (the about route checks for updates through refreshProductionAppUpdate). Left out of the build by
// the launcher's pom. With them, the settings renderer's direct account switch of another version,
// which nothing calls: it commits through a commitPreparedAccountSwitch, an account-switch
// attribution terminator and a commit authority no file holds (the account-select route switches
// through runDirectAccountSwitch).

private fun CozeUserInfoRoute_lambda_170_lambda_169(
    scope: CoroutineScope,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    uid: String,
) {
    // This returns at once; the refresh runs in the given scope and ends if that scope is
    // cancelled.
    scope.launch {
        com.elroren.launcher.userInfoRouteRefresh(
            uid = uid,
            repositories = repositories,
            depend = depend,
        )
    }
}

private fun CozeAboutRoute_lambda_259_lambda_258(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    repositories: CozeProductionRepositories,
    updateState: MutableState<AppUpdate?>,
    errorState: MutableState<String?>,
) {
    // The loading flag is set before the coroutine is launched. A second tap that arrives before
    // the load starts therefore sees it set and does not start another load.
    if (!loading.value) {
        loading.value = true
        scope.launch {
            com.elroren.launcher.aboutRouteLoad(
                repositories = repositories,
                updateState = updateState,
                errorState = errorState,
                loading = loading,
            )
        }
    }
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
            context.runtime.logger.log(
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
