/*
 * Single-method interface, so a lambda can serve as the subscription event reporter.
 */
package com.elroren.feature.device

fun interface DeviceSubscriptionReporter {
    fun report(event: DeviceSubscriptionActionEvent)
}
