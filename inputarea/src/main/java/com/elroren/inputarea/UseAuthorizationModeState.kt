/*
 * Immutable authorization mode state: options and permission support default to null, syncing
 * false.
 */
package com.elroren.inputarea

data class UseAuthorizationModeState(
    val availableOptions: List<AuthorizationModeOption>? = null,
    val supportsPermissionMode: Boolean? = null,
    val syncingMode: Boolean = false,
)
