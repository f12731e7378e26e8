/*
 * Holds an active and a pending engine; promotion moves pending into active and empties pending,
 * or returns the record unchanged when nothing is pending.
 */
package com.elroren.experience

data class ExperienceRolloutRecord(
    val active: AppEngine? = null,
    val pending: AppEngine? = null
) {
    fun promotePending(): ExperienceRolloutRecord {
        val nextPending = pending ?: return this
        return copy(active = nextPending, pending = null)
    }
}
