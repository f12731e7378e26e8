/*
 * Remembers the last successful avatar URL for each account and agent pair, keeping at most
 * maxEntries pairs. The list sits in a MutableStateFlow, so reads see the latest list and update
 * swaps in a whole new list.
 */
package com.elroren.launcher

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class AgentAvatarContinuityRegistry(
    private val maxEntries: Int,
) {
    data class Entry(
        val key: AgentAvatarContinuityKey,
        val url: String,
    )

    private val entries = MutableStateFlow<List<Entry>>(emptyList())

    init {
        require(maxEntries > 0) { "Agent avatar continuity capacity must be positive" }
    }

    fun retainedUrl(key: AgentAvatarContinuityKey): String? =
        entries.value.findLast { entry -> entry.key == key }?.url

    fun rememberSuccessful(
        key: AgentAvatarContinuityKey,
        url: String,
    ) {
        val cleanUrl = url.trim()
        if (cleanUrl.isEmpty()) {
            return
        }
        // Removing the old entry before appending moves the key to the end, so takeLast evicts the
        // least recently remembered keys first.
        entries.update { current ->
            current
                .filterNot { entry -> entry.key == key }
                .plus(Entry(key, cleanUrl))
                .takeLast(maxEntries)
        }
    }
}
