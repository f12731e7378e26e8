/*
 * Publishes the current invalidation snapshot as a state flow for observers.
 */
package com.elroren.domain.schedule

import kotlinx.coroutines.flow.StateFlow

/** 暴露日程失效快照的来源。 */
interface ScheduleInvalidationSource {
    val snapshots: StateFlow<ScheduleInvalidationSnapshot>
}
