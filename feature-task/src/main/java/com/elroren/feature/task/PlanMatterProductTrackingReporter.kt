package com.elroren.feature.task

interface PlanMatterProductTrackingReporter {
    /**
     * Implementations choose delivery; this contract sets no threading or failure rules.
     */
    fun report(event: PlanMatterProductTrackingEvent)
}
