/*
 * Pairs a profile state with a refresh request that may be null.
 */
package com.elroren.feature.agent

data class LocalRuntimeNameRefreshStart(
    val state: NewAgentLocalRuntimeProfileState,
    val request: LocalRuntimeNameRefreshRequest?,
)
