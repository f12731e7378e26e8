/*
 * Sends string-typed events to suspend listeners and returns their results in a list. on registers
 * a listener under a type and returns a function that unregisters it. emit fills in the current
 * model where the payload lacks one. It then calls each listener for that type in turn.
 */
package com.elroren.inputarea

class InputAreaEventBus(private val getModel: () -> InputAreaModel) {
    /**
     * A listener registered twice under one type is stored once.
     */
    private val listeners = mutableMapOf<String, MutableSet<suspend (Any?) -> Any?>>()

    fun on(type: String, listener: suspend (Any?) -> Any?): () -> Unit {
        listeners.getOrPut(type) { mutableSetOf() }.add(listener)
        return { off(type, listener) }
    }

    fun off(type: String, listener: suspend (Any?) -> Any?) {
        listeners[type]?.let { set ->
            set.remove(listener)
            if (set.isEmpty()) listeners.remove(type)
        }
    }

    suspend fun emit(type: String, payload: Any? = null): List<Any?> {
        val normalizedPayload = normalizePayload(payload)
        // toList snapshots the listeners, so they can subscribe or unsubscribe during emit; an
        // unknown type returns an empty list.
        return listeners[type]
            .orEmpty()
            .toList()
            .map { listener -> listener(normalizedPayload) }
    }

    // Attaches the current model to payloads that don't carry one yet.
    private fun normalizePayload(payload: Any?): Any? {
        if (payload is InputAreaModelEventPayload && payload.model == null) {
            return payload.withModel(getModel())
        }
        // A map that already has a model key, even mapped to null, is returned unchanged.
        if (payload is Map<*, *> && !payload.containsKey("model")) {
            @Suppress("UNCHECKED_CAST")
            return (payload as Map<Any?, Any?>) + ("model" to getModel())
        }
        return payload
    }
}
