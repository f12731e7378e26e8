/*
 * Sink for tracking events; as a fun interface it can be given as a lambda.
 */
package com.elroren.feature.device

fun interface DeviceProductTrackingReporter {
    fun report(event: DeviceProductTrackingEvent)
}
