/*
 * Returns the ids that were not in the previous call's set, then remembers the new set, so the
 * first call returns every id.
 */
package com.elroren.feature.task

class PlanMatterItemExposureTracker {
    private var visibleIds: Set<String> = emptySet()

    fun newlyVisible(ids: Set<String>): Set<String> {
        val newIds = ids - visibleIds
        visibleIds = ids
        return newIds
    }
}
