/*
 * Keeps streaming states by identity in access order, re-inserting each requested entry so the
 * least recently requested one is evicted beyond 128 entries.
 */
package com.elroren.feature.chat

internal class ChatStreamingTextRegistry {
    private val states = LinkedHashMap<String, ChatStreamingTextState>()

    fun getOrCreate(
        identity: String,
        target: String,
        streaming: Boolean,
    ): ChatStreamingTextState {
        val state = states.remove(identity) ?: ChatStreamingTextState(target, streaming)
        states[identity] = state
        while (states.size > 128) {
            states.remove(states.keys.first())
        }
        return state
    }
}
