/*
 * Keeps one runtime state per render key, reusing it while the model's surface id and generation
 * match and otherwise replacing it with fresh state seeded from the model's data model, evicting
 * least recently used keys past capacity.
 */
package com.elroren.feature.chat.a2ui.runtime

import com.elroren.feature.chat.ChatA2uiRenderModel

internal class ChatA2uiStateRegistry(
    private val maxEntries: Int = 500,
) {
    init {
        require(maxEntries > 0) { "A2UI state registry capacity must be positive" }
    }

    private val states = LinkedHashMap<String, ChatA2uiRuntimeState>()

    fun stateFor(renderKey: String, model: ChatA2uiRenderModel): ChatA2uiRuntimeState {
        // Removing and then reinserting moves a hit to the end of insertion order, so the map's
        // first key is always the least recently used.
        val existing = states.remove(renderKey)
        if (
            existing != null &&
            existing.surfaceId == model.surfaceId &&
            existing.surfaceGeneration == model.surfaceGeneration
        ) {
            states[renderKey] = existing
            return existing
        }
        val next = ChatA2uiRuntimeState(
            surfaceId = model.surfaceId,
            surfaceGeneration = model.surfaceGeneration,
            initialDataModel = model.dataModel,
        )
        states[renderKey] = next
        // With maxEntries 2 and keys a then b stored, a new key c evicts a.
        while (states.size > maxEntries) {
            states.remove(states.keys.first())
        }
        return next
    }

    internal fun stateCount(): Int = states.size
}
