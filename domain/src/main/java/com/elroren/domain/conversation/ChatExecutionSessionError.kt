/*
 * Carries a session error message plus an optional retry status type that may be null.
 */
package com.elroren.domain.conversation

data class ChatExecutionSessionError(
    val message: String,
    val retryStatusType: String? = null,
)
