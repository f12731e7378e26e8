/*
 * Holds one reducer step's new state, plus an optional follow-up command and its effects.
 */
package com.elroren.feature.agent

data class AuthorizedFoldersTransition(
    val state: AuthorizedFoldersUiState,
    val command: AuthorizedFoldersCommand? = null,
    val effects: List<AuthorizedFoldersEffect> = emptyList(),
)
