package com.elroren.launcher

// Two lifted lambdas of the user info and about routes in another version (README): nothing calls
// them, and they hand their work to a userInfoRouteRefresh and an aboutRouteLoad that no file holds
// (the about route checks for updates through refreshProductionAppUpdate). Left out of the build by
// the launcher's pom.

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
