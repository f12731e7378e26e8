/*
 * Callback that receives cache hydration failures; as a fun interface it can be given as a lambda,
 * and None ignores every failure.
 */
package com.elroren.data.conversation

fun interface HomeConversationCacheHydrationReporter {
    fun report(
        failure: HomeConversationCacheHydrationFailure,
    )

    companion object {
        val None: HomeConversationCacheHydrationReporter =
            HomeConversationCacheHydrationReporter { _ -> }
    }
}
