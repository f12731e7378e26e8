/*
 * Outcomes of dispatching an A2UI function call: handled, rejected arguments, or unsupported.
 */
package com.elroren.feature.chat

enum class ChatA2uiFunctionDispatchResult {
    Handled,
    InvalidArguments,
    Unsupported,
}
