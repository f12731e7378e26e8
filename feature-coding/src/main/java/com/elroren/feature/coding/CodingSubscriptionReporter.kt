package com.elroren.feature.coding

/**
 * Failures thrown by report are swallowed when it is called through safeReport.
 */
interface CodingSubscriptionReporter {
    fun report(event: CodingProModelSubscriptionEvent)
}
