/*
 * Immutable value describing one permission mode choice, flagged when dangerous.
 */
package com.elroren.domain.device

data class AgentPermissionModeOption(
    val mode: String,
    val label: String,
    val description: String,
    val dangerous: Boolean,
    val icon: String? = null,
)
