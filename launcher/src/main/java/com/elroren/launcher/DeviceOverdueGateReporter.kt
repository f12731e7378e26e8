/*
 * Receives each gate decision event built by the gate owner.
 */
package com.elroren.launcher

fun interface DeviceOverdueGateReporter {
    fun report(event: DeviceOverdueGateDecisionEvent)
}
