/*
 * Carries the source name, its error, and whether previous data was used instead.
 */
package com.elroren.data.conversation

data class HomeConversationSourceFallback(
    val source: String,
    val cause: Throwable,
    val usedPreviousData: Boolean
)
