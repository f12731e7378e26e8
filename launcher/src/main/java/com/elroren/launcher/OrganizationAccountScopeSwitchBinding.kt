/*
 * Lets one owner bind a delegate switch capability and runs at most one switch through it at a
 * time, with all state in one MutableStateFlow changed by compare-and-set retry loops. bind and
 * unbind are refused while a switch runs; each switch call claims a flag, forwards to the claimed
 * delegate, and clears the flag in finally, or returns Stale.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.TeamSubscriptionSuccessScope
import com.elroren.domain.commerce.TeamSubscriptionSuccessSwitchResult
import com.elroren.domain.enterprise.OrganizationInfo
import kotlinx.coroutines.flow.MutableStateFlow

internal class OrganizationAccountScopeSwitchBinding : TeamSubscriptionAccountScopeSwitchCapability {
    private val bindingState = MutableStateFlow(BindingState())

    fun bind(
        owner: AccountScopeTransactionOwner,
        delegate: TeamSubscriptionAccountScopeSwitchCapability,
    ): Boolean {
        // Returns false if another owner holds the binding or a switch is running; the same owner
        // may call again to replace its delegate.
        while (true) {
            val current = bindingState.value
            if (current.owner != null && current.owner !== owner) return false
            if (current.organizationSwitchInProgress) return false
            if (bindingState.compareAndSet(current, BindingState(owner = owner, delegate = delegate))) {
                return true
            }
        }
    }

    fun unbind(owner: AccountScopeTransactionOwner) {
        while (true) {
            val current = bindingState.value
            // A call from a non-owner, or one made mid-switch, is dropped rather than deferred, so
            // the binding outlives that switch.
            if (current.owner !== owner || current.organizationSwitchInProgress) return
            if (bindingState.compareAndSet(current, BindingState())) return
        }
    }

    fun isOrganizationSwitchInProgress(): Boolean = bindingState.value.organizationSwitchInProgress

    /**
     * False when unbound; this check does not claim the switch flag.
     */
    override fun isCurrent(scope: TeamSubscriptionSuccessScope): Boolean =
        bindingState.value.delegate?.isCurrent(scope) ?: false

    override suspend fun switchToOrganization(
        scope: TeamSubscriptionSuccessScope,
        organization: OrganizationInfo,
    ): TeamSubscriptionSuccessSwitchResult {
        val claimedState = claimSwitch() ?: return TeamSubscriptionSuccessSwitchResult.Stale
        // claimSwitch returns only states with a delegate, so this cannot throw.
        val delegate = requireNotNull(claimedState.delegate)
        return try {
            delegate.switchToOrganization(scope, organization)
        } finally {
            // Runs on return, exception or cancellation, so a failed delegate call does not leave
            // later switches Stale.
            releaseSwitch(claimedState)
        }
    }

    override suspend fun switchCurrentToOrganization(
        organization: OrganizationInfo,
    ): OrganizationAccountScopeSwitchResult {
        val claimedState = claimSwitch() ?: return OrganizationAccountScopeSwitchResult.Stale
        val delegate = requireNotNull(claimedState.delegate)
        return try {
            delegate.switchCurrentToOrganization(organization)
        } finally {
            releaseSwitch(claimedState)
        }
    }

    override suspend fun switchCurrentToPersonal(
        userType: Int?,
    ): OrganizationAccountScopeSwitchResult {
        val claimedState = claimSwitch() ?: return OrganizationAccountScopeSwitchResult.Stale
        val delegate = requireNotNull(claimedState.delegate)
        return try {
            delegate.switchCurrentToPersonal(userType)
        } finally {
            releaseSwitch(claimedState)
        }
    }

    // Marks a switch as in progress; returns null when unbound or another switch is running.
    private fun claimSwitch(): BindingState? {
        while (true) {
            val current = bindingState.value
            if (current.delegate == null || current.organizationSwitchInProgress) return null
            val next = current.copy(organizationSwitchInProgress = true)
            if (bindingState.compareAndSet(current, next)) return next
        }
    }

    private fun releaseSwitch(claimedState: BindingState) {
        // bind, unbind and claimSwitch all refuse while the flag is set, so the state should still
        // equal the claimed one and this swap clears only that flag.
        bindingState.compareAndSet(
            expect = claimedState,
            update = claimedState.copy(organizationSwitchInProgress = false),
        )
    }

    /**
     * Compared by data-class equality in compareAndSet; the default instance means unbound and
     * idle.
     */
    data class BindingState(
        val owner: AccountScopeTransactionOwner? = null,
        val delegate: TeamSubscriptionAccountScopeSwitchCapability? = null,
        val organizationSwitchInProgress: Boolean = false,
    )
}
