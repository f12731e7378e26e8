/*
 * Single-method suspending callback that receives top-up events for reporting.
 */
package com.elroren.feature.settings

fun interface PointsV35TopUpReporter {
    suspend fun report(event: PointsV35TopUpEvent)
}
