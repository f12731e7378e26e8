/*
 * Keeps the launcher in step with the auth repository's account session state for as long as the
 * calling coroutine runs. Each value goes to an AccountSessionStateCollector that is built from
 * the shared state holders given to the constructor. The root state and the pending authenticated
 * route are MutableState objects handed over as the same instances, so the collector's writes
 * reach every other holder of them.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState

import com.elroren.domain.auth.AuthRepository
import com.elroren.feature.agent.AgentCreationScope
import com.elroren.feature.agent.AgentCreationViewModel

private class AccountSessionStateWatcher(
    private val authRepository: AuthRepository,
    private val accountScopeLifecycle: AccountScopeSwitchLifecycle<AgentCreationScope>,
    private val loginRootReplacementReasons: LoginRootReplacementReasonStore,
    private val mapProductionRoute: (String) -> String,
    private val updateRootState: (ProductionRootState) -> Unit,
    private val rootState: MutableState<ProductionRootState>,
    private val agentCreationViewModel: Lazy<AgentCreationViewModel>,
    private val pendingAuthenticatedRoute: MutableState<String>,
) {
    /**
     * Suspends until the flow completes or the coroutine is cancelled. Each call builds a fresh
     * collector, so two calls would collect into two separate collectors.
     */
    suspend fun watch() {
        authRepository.accountSessionState.collect(
            AccountSessionStateCollector(
                accountScopeLifecycle = accountScopeLifecycle,
                loginRootReplacementReasons = loginRootReplacementReasons,
                mapProductionRoute = mapProductionRoute,
                updateRootState = updateRootState,
                rootState = rootState,
                agentCreationViewModel = agentCreationViewModel,
                pendingAuthenticatedRoute = pendingAuthenticatedRoute,
            ),
        )
    }
}
