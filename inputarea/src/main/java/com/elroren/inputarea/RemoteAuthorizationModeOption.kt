/*
 * Describes one authorization mode choice; every field except mode is optional.
 */
package com.elroren.inputarea

data class RemoteAuthorizationModeOption(
    val mode: String?,
    val label: String? = null,
    val description: String? = null,
    val icon: String? = null
)
