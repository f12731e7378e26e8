/*
 * Pairs a project agent item with a chosen permission mode option.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentPermissionModeOption

internal data class PendingPermissionModeChange(
    val agent: ProjectAgentItem,
    val option: AgentPermissionModeOption
)
