/*
 * Wraps a bound reference to CozeTeamSubscriptionSuccessMonitor.remindLater as a no-argument
 * function that forwards each call to that monitor.
 */
package com.elroren.launcher

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RoutedRootRemindLaterReference(
    receiver: Any
) : FunctionReferenceImpl(
    0,
    receiver,
    CozeTeamSubscriptionSuccessMonitor::class.java,
    "remindLater",
    "remindLater()V",
    0,
), () -> Any? {
    /**
     * The receiver must be a CozeTeamSubscriptionSuccessMonitor, otherwise the cast throws.
     */
    override fun invoke() {
        (receiver as CozeTeamSubscriptionSuccessMonitor).remindLater()
    }
}
