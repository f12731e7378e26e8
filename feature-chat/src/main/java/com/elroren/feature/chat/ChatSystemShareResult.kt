/*
 * Outcome of a system share: success, user cancellation, or a failure carrying its error and a
 * source that defaults to system_share.
 */
package com.elroren.feature.chat

sealed interface ChatSystemShareResult {
    data object Success : ChatSystemShareResult

    data object Cancelled : ChatSystemShareResult

    data class Failed(
        val error: Throwable,
        val source: String = "system_share",
    ) : ChatSystemShareResult
}
