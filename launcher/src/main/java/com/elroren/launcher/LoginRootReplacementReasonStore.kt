package com.elroren.launcher

import androidx.compose.runtime.staticCompositionLocalOf
import com.elroren.domain.auth.AuthAccount
import com.elroren.feature.agent.AgentCreationScope
import com.elroren.feature.agent.AgentCreationViewModel

/**
 * Why the login screen replaced the app's root: an account switch, its failure, a manual logout or
 * an account unregister. It is marked before the account state changes, so the code that reacts to
 * the change can tell these apart from a session that simply expired.
 */
internal sealed interface LoginRootReplacementReason {
    data class AccountSwitch(val targetAccount: AuthAccount) : LoginRootReplacementReason
    data object AccountSwitchFailed : LoginRootReplacementReason
    data object ManualLogout : LoginRootReplacementReason
    data object AccountUnregister : LoginRootReplacementReason
}

/** Holds the latest reason marked; a later mark replaces an earlier one. */
internal class LoginRootReplacementReasonStore {
    @Volatile
    var reason: LoginRootReplacementReason? = null
        private set

    fun mark(reason: LoginRootReplacementReason) {
        this.reason = reason
    }

    fun set(reason: LoginRootReplacementReason) = mark(reason)

    fun markLoginRootReplacementReason(reason: LoginRootReplacementReason) = mark(reason)

    fun markUserInitiatedLogout() = mark(LoginRootReplacementReason.ManualLogout)

    /** Clears the reason only while it is still [expected]; a newer reason stays. */
    fun clearIf(expected: LoginRootReplacementReason) {
        if (reason == expected) reason = null
    }
}

// The account-scope locals the routes read; the production root provides them.
internal val LocalAccountScopeSwitchLifecycle =
    staticCompositionLocalOf<AccountScopeSwitchLifecycle<AgentCreationScope>?> { null }
internal val LocalOrganizationAccountScopeSwitchCoordinator =
    staticCompositionLocalOf<OrganizationAccountScopeSwitchCoordinator?> { null }
internal val LocalLoginRootReplacementReasonStore =
    staticCompositionLocalOf<LoginRootReplacementReasonStore?> { null }
internal val LocalAgentCreationViewModel = staticCompositionLocalOf<AgentCreationViewModel?> { null }
internal val LocalAccountScopeInitializationTracker =
    staticCompositionLocalOf<AccountScopeInitializationTracker?> { null }
