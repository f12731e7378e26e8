/*
 * Holds the queue and the delivered keys; pruned drops events whose expiresAtMillis is at or
 * before now and keeps only the newest 100 entries of each list.
 */
package com.elroren.data.achievement

internal data class AchievementOutboxState(
    val events: List<AchievementPendingBehaviorEvent> = emptyList(),
    val deliveredDedupeKeys: List<String> = emptyList(),
) {
    fun pruned(now: Long): AchievementOutboxState {
        return copy(
            events = events
                .filter { it.expiresAtMillis > now }
                .takeLast(100),
            deliveredDedupeKeys = deliveredDedupeKeys.takeLast(100),
        )
    }
}
