package com.elroren.feature.chat

internal class ChatScrollPriorityPresentationCache<T> {
    internal data class Snapshot<T>(
        val value: T,
    )

    /**
     * Wrapping lets a null T be cached while staying distinct from "no snapshot yet".
     */
    private var snapshot: Snapshot<T>? = null

    // Keeps returning the last snapshot while scroll priority is active; otherwise stores and returns the latest value.
    fun update(
        latest: T,
        scrollPriorityActive: Boolean,
    ): T {
        val cached = snapshot
        // With no snapshot yet, the latest value is stored even while priority is active.
        if (cached != null && scrollPriorityActive) {
            return cached.value
        }
        snapshot = Snapshot(latest)
        return latest
    }
}
