/*
 * Pairs a cache hydration failure kind with the error that caused it.
 */
package com.elroren.data.conversation

data class HomeConversationCacheHydrationFailure(
    val kind: HomeConversationCacheHydrationFailureKind,
    val error: Throwable,
)
