/*
 * Permission mode state: the current mode, if any, a support flag, and the available options.
 */
package com.elroren.domain.device

data class AgentPermissionModeInfo(
    val mode: String?,
    val supports: Boolean,
    val options: List<AgentPermissionModeOption>
)
