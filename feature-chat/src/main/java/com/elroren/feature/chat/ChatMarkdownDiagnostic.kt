/*
 * Pairs a diagnostic code with its severity, optionally tied to a node id.
 */
package com.elroren.feature.chat

data class ChatMarkdownDiagnostic(
    val code: ChatMarkdownDiagnosticCode,
    val severity: ChatMarkdownDiagnosticSeverity,
    val nodeId: String? = null,
)
