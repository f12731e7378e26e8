/*
 * Holds a projection's items together with its list of diagnostics.
 */
package com.elroren.feature.chat

data class ChatExecutionProjectionResult(
    val items: List<ChatExecutionProjectionItem>,
    val diagnostics: List<ChatExecutionProjectionDiagnostic>
)
