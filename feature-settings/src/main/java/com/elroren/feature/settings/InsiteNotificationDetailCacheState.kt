/*
 * Immutable snapshot of a detail cache: loaded items and pending reads by string key, open detail
 * ids, tracked jobs, and counters for handing out new ids.
 */
package com.elroren.feature.settings

import com.elroren.domain.notification.InsiteNotification
import kotlinx.coroutines.Job

internal data class InsiteNotificationDetailCacheState(
    val owner: InsiteNotificationDetailCacheOwner? = null,
    val generation: Long = 0L,
    val items: Map<String, InsiteNotification> = emptyMap(),
    val pending: Map<String, PendingInsiteNotificationRead> = emptyMap(),
    val activeDetailIds: Set<Long> = emptySet(),
    val tasks: Map<InsiteNotificationReadTaskKey, Job?> = emptyMap(),
    val retiredTasks: Set<Job> = emptySet(),
    val nextDetailId: Long = 0L,
    val nextTaskId: Long = 0L,
) {
    /**
     * True only when owner, generation and id all match, so a new owner or generation makes every
     * older subscription inactive.
     */
    fun isActive(detail: InsiteNotificationDetailSubscription): Boolean {
        return owner == detail.owner &&
            generation == detail.generation &&
            activeDetailIds.contains(detail.id)
    }
}
