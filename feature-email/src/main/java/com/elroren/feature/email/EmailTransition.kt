/*
 * Pairs the next email state with commands and effects, which are empty by default.
 */
package com.elroren.feature.email

internal data class EmailTransition(
    val state: EmailUiState,
    val commands: List<EmailCommand> = emptyList(),
    val effects: List<EmailEffect> = emptyList(),
)
