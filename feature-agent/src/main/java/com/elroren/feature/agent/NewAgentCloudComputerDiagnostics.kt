/*
 * Reduces a cloud computer state to short string labels: one overall state name, and a map of
 * flags for primary action, enterprise role, spec state, addon expansion and credit check.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.CreditBalanceCheckStatus

/**
 * Branches are checked top to bottom and the first true one wins, so with quotaLoading true and
 * quotaError set the result is loading, not error.
 */
internal fun cloudComputerStateName(state: NewAgentCloudComputerState): String = when {
    state.deviceCreationPending -> "device_create_pending"
    state.creationPreparing -> "creation_preparing"
    state.quotaLoading -> "loading"
    state.quotaError != null -> "error"
    state.commercial.versionLocked -> "locked"
    state.commercial.quotaState == CloudComputerQuotaState.NoComputer -> "no_computer"
    state.commercial.quotaState == CloudComputerQuotaState.Full -> "full"
    state.commercial.quotaState == CloudComputerQuotaState.Preparing -> "preparing"
    else -> "available"
}

internal fun cloudComputerStateFlags(state: NewAgentCloudComputerState): Map<String, String> = mapOf(
    "primary_action" to when (state.commercial.primaryAction) {
        CloudAgentPrimaryAction.None -> "none"
        CloudAgentPrimaryAction.Retry -> "retry"
        CloudAgentPrimaryAction.Upgrade -> "upgrade"
        CloudAgentPrimaryAction.ContactAdmin -> "contact_admin"
        CloudAgentPrimaryAction.AddComputer -> "add_computer"
        CloudAgentPrimaryAction.Create -> "create"
    },
    "enterprise_role" to when {
        !state.isEnterprise -> "personal"
        state.isEnterpriseAdmin -> "admin"
        else -> "member"
    },
    "spec_state" to when {
        state.specsLoading -> "loading"
        state.specsError != null -> "error"
        state.selectedSpec != null -> "selected"
        else -> "none"
    },
    "addon_expanded" to state.addonExpanded.toString(),
    "credit_state" to when (state.creditCheck?.status) {
        CreditBalanceCheckStatus.Pass -> "pass"
        CreditBalanceCheckStatus.Reject -> "rejected"
        CreditBalanceCheckStatus.Error -> "error"
        null -> "unknown"
    },
)
