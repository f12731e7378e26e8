/*
 * Pairs a reducer's new state with an optional command and effects to emit.
 */
package com.elroren.feature.email

internal data class EmailDetailTransition(
    val state: EmailDetailUiState,
    val command: EmailDetailCommand? = null,
    val effects: List<EmailDetailEffect> = emptyList(),
)
