/*
 * Turns each team subscription success feedback into a five second success toast with a "查看"
 * action. Only the background team creation case is tracked. The reporter records a "show" event
 * when the toast appears and a "click" event when the action is tapped. Tapping opens the
 * monitor's selection flow for a newly created team, or the settings route for an existing
 * enterprise.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.TeamSubscriptionSuccessFeedback
import com.elroren.feature.settings.SettingsProductTrackingReporter
import com.elroren.feature.settings.reportSafely
import com.elroren.feature.settings.teamCreationToastTrackingEvent
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.components.toast.ToastAction
import com.elroren.ui.components.toast.ToastVariant

import kotlinx.coroutines.flow.FlowCollector

internal class TeamSubscriptionSuccessCollector(
    private val reporter: SettingsProductTrackingReporter,
    private val state: CozeProductTrackingRouteState?,
    private val monitor: CozeTeamSubscriptionSuccessMonitor?,
    private val navigator: CozeProductionNavigator,
) : FlowCollector<TeamSubscriptionSuccessFeedback> {
    override suspend fun emit(value: TeamSubscriptionSuccessFeedback) {
        // A non-null value means the feedback is BackgroundTeamCreated. This one value decides
        // tracking both here and later inside the click handler.
        val trackedFeedback = value as? TeamSubscriptionSuccessFeedback.BackgroundTeamCreated
        if (trackedFeedback != null) {
            reporter.reportSafely(
                teamCreationToastTrackingEvent(
                    action = "show",
                    fromPath = state?.current()?.from.orEmpty(),
                ),
            )
        }
        // This when has no else branch, so adding a new feedback subtype breaks the build here
        // until that subtype gets its own message.
        val message =
            when (value) {
                is TeamSubscriptionSuccessFeedback.BackgroundTeamCreated -> "${value.planName}已创建成功"
                is TeamSubscriptionSuccessFeedback.ExistingEnterpriseSuccess -> "${value.planName}订阅成功"
            }
        // The 5000L duration is in milliseconds, which gives the five seconds before the toast
        // goes away.
        CozeToastManager.show(
            message = message,
            variant = ToastVariant.Success,
            duration = 5000L,
            action =
                ToastAction(
                    label = "查看",
                    onClick = {
                        if (trackedFeedback != null) {
                            // The from path is read again at click time, so it can differ from the
                            // one recorded with "show".
                            reporter.reportSafely(
                                teamCreationToastTrackingEvent(
                                    action = "click",
                                    fromPath = state?.current()?.from.orEmpty(),
                                ),
                            )
                        }
                        when (value) {
                            is TeamSubscriptionSuccessFeedback.BackgroundTeamCreated ->
                                monitor?.openSelection(value.guideCommand)
                            is TeamSubscriptionSuccessFeedback.ExistingEnterpriseSuccess ->
                                navigator.open("settings")
                        }
                    },
                ),
        )
    }
}
