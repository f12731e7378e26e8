/*
 * Pairs a profile state with name refresh requests, empty by default.
 */
package com.elroren.feature.agent

internal data class LocalRuntimeRefreshRequests(
    val profileState: NewAgentLocalRuntimeProfileState,
    val requests: List<LocalRuntimeNameRefreshRequest> = emptyList(),
)
