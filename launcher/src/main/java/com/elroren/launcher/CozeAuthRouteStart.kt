/*
 * Delegates auth-route start to initializeCozeAuthRoute, supplying the repositories' account-scope
 * initialization tracker, and returns its Result unchanged.
 */
package com.elroren.launcher

import com.elroren.feature.agent.AgentCreationScope

internal suspend fun startCozeAuthRoute(
    contract: CozeAuthRouteContract,
    store: AccountScopeSwitchLifecycle<AgentCreationScope>,
    repositories: CozeProductionRepositories,
): Result<Unit> =
    initializeCozeAuthRoute(
        contract,
        store,
        repositories.accountScopeInitializationTracker,
    )
