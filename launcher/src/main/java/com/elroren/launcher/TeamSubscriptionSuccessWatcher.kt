/*
 * Subscribes to the monitor's feedback flow and sends every emission to a
 * TeamSubscriptionSuccessCollector.
 */
package com.elroren.launcher

import com.elroren.feature.settings.SettingsProductTrackingReporter

internal class TeamSubscriptionSuccessWatcher(
    private val monitor: CozeTeamSubscriptionSuccessMonitor?,
    private val reporter: SettingsProductTrackingReporter,
    private val state: CozeProductTrackingRouteState?,
    private val navigator: CozeProductionNavigator,
) {
    suspend fun watch() {
        // With no monitor there is no flow, so watch returns at once instead of suspending. The
        // collector then receives this non-null monitor.
        val current = monitor ?: return
        current.feedback.collect(
            TeamSubscriptionSuccessCollector(
                reporter = reporter,
                state = state,
                monitor = current,
                navigator = navigator,
            ),
        )
    }
}
