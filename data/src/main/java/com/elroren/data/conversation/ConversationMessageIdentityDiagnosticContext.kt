/*
 * Carries request and account generation numbers for message identity diagnostics.
 */
package com.elroren.data.conversation

internal data class ConversationMessageIdentityDiagnosticContext(
    val requestGeneration: Long,
    val accountGeneration: Long,
)
