/*
 * Bundles quota state, primary action and version lock; every field must be supplied.
 */
package com.elroren.feature.agent

data class CloudAgentCommercialState(
    val quotaState: CloudComputerQuotaState,
    val primaryAction: CloudAgentPrimaryAction,
    val versionLocked: Boolean,
)
