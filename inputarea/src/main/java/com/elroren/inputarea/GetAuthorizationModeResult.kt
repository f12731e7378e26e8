/*
 * Authorization mode query result, with an optional current mode and an option list that is empty
 * by default.
 */
package com.elroren.inputarea

data class GetAuthorizationModeResult(
    val supportsPermissionMode: Boolean,
    val permissionMode: String? = null,
    val availableModeOptions: List<RemoteAuthorizationModeOption> = emptyList(),
)
