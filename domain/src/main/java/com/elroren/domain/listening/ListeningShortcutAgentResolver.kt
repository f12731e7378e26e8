/*
 * Declares a suspendable lookup that returns either a listening agent or a failure, wrapped in a
 * Result.
 */
package com.elroren.domain.listening

interface ListeningShortcutAgentResolver {
    suspend fun resolveEarliestPinnedAgent(): Result<ListeningAgent>
}
