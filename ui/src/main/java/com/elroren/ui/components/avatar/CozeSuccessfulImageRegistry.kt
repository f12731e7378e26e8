/*
 * Keeps a bounded, most-recent-last list of keys derived from image candidate lists, held in a
 * MutableStateFlow. containsAny, remember and forget each derive a key first; a null key means
 * false or no change. Writes retry compareAndSet so concurrent updates are not lost.
 */
package com.elroren.ui.components.avatar

import kotlinx.coroutines.flow.MutableStateFlow

class CozeSuccessfulImageRegistry(
    private val maxEntries: Int,
) {
    private val requests = MutableStateFlow<List<List<String>>>(emptyList())

    init {
        require(maxEntries > 0) { "Successful image registry capacity must be positive." }
    }

    fun containsAny(candidates: List<String>): Boolean {
        val key = candidates.successfulImageRequestKey() ?: return false
        return requests.value.contains(key)
    }

    fun remember(candidates: List<String>) {
        val key = candidates.successfulImageRequestKey() ?: return
        // Move the key to the most recent position, keeping only the newest maxEntries.
        while (true) {
            val current = requests.value
            // With maxEntries 2 and [A, B], remembering A gives [B, A], and then remembering C
            // gives [A, C].
            val next = current.toMutableList().apply {
                remove(key)
                add(key)
            }.takeLast(maxEntries)
            if (requests.compareAndSet(current, next)) return
        }
    }

    fun forget(candidates: List<String>) {
        val key = candidates.successfulImageRequestKey() ?: return
        while (true) {
            val current = requests.value
            val next = current.filterNot { it == key }
            if (requests.compareAndSet(current, next)) return
        }
    }
}
