/*
 * Diagnostic severities, declared in order from Info up to Error.
 */
package com.elroren.feature.chat

enum class ChatMarkdownDiagnosticSeverity {
    Info,
    Warning,
    Error,
}
