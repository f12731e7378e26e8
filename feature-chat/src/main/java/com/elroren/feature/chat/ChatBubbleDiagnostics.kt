/*
 * Formats diagnostic lines as space-separated fields ending in a fixed snapshot hash, then hands
 * them to the platform logger.
 */
package com.elroren.feature.chat

private const val ChatBubbleDiagnosticSnapshotHash =
    "766447d055e60c74a68315c1fb715391afae8b5ef8d6a8a08cb137be8d3916f2"

internal fun logChatBubbleDiagnostic(
    tag: String,
    diagId: String,
    sourceSymbol: String,
    message: String
) {
    logPlatformChatBubbleDiagnostic(
        tag = tag,
        message = formatChatBubbleDiagnostic(
            diagId = diagId,
            sourceSymbol = sourceSymbol,
            message = message
        )
    )
}

/**
 * Field order is fixed: source symbol, diag id, the free message, then the snapshot constant.
 */
internal fun formatChatBubbleDiagnostic(
    diagId: String,
    sourceSymbol: String,
    message: String
): String =
    buildString {
        append("source_symbol=")
        append(sourceSymbol)
        append(" diag_id=")
        append(diagId)
        append(' ')
        append(message)
        append(" source_snapshot=")
        append(ChatBubbleDiagnosticSnapshotHash)
    }
