/*
 * Holds a permission mode together with its optional display label, description and icon.
 */
package com.elroren.inputarea

data class AuthorizationModeOption(
    val mode: LocalAgentAuthorizationMode,
    val label: String? = null,
    val description: String? = null,
    val icon: String? = null,
)
