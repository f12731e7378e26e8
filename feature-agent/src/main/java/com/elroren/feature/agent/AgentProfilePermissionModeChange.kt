/*
 * Wraps one chosen permission mode option as a value.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentPermissionModeOption

data class AgentProfilePermissionModeChange(
    val option: AgentPermissionModeOption
)
