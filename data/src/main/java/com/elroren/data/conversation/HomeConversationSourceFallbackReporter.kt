/*
 * Receives source fallbacks through a single method; None ignores every report it is given.
 */
package com.elroren.data.conversation

fun interface HomeConversationSourceFallbackReporter {
    fun report(fallback: HomeConversationSourceFallback)
    
    companion object {
        val None = HomeConversationSourceFallbackReporter { }
    }
}
