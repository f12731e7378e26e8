/*
 * Three outcomes of an external home query: ignore it, open the default conversation with it, or
 * log a failure.
 */
package com.elroren.launcher

sealed interface ExternalHomeQueryDispatchEffect {
    data object Ignored : ExternalHomeQueryDispatchEffect
    data class OpenDefaultConversation(val sessionId: String, val input: String) : ExternalHomeQueryDispatchEffect
    data class Failed(val logMessage: String) : ExternalHomeQueryDispatchEffect
}
