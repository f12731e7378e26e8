/*
 * Remembers every consumed token, so each token is accepted once and any repeat returns false.
 */
package com.elroren.feature.listening

internal class ListeningNotificationReplayGuard {
    private val consumedTokens: MutableSet<String> = mutableSetOf()

    fun tryConsume(token: String): Boolean {
        return consumedTokens.add(token)
    }
}
