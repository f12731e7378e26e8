package com.elroren.feature.chat

/**
 * Outcome of submit; only Submitted starts a request.
 */
internal enum class ChatA2uiActionSubmitResult {
    Submitted,
    Invalid,
    InFlight,
}
