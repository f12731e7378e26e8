/*
 * Reports a click on the subscription upgrade entrance as a tracking event, with PointsDetail as
 * the entrance and a subscription type taken from the account state.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.auth.EnterpriseAccountState

internal suspend fun trackEnterpriseUpgradeClick(
    onTrackSubscriptionAction: suspend (PointsSubscriptionActionEvent) -> Unit,
    pointsAttribution: PointsUsageAttribution,
    enterpriseAccountState: MutableState<EnterpriseAccountState?>,
) {
    // A null account state counts as personal and reports "person". Only a loaded state whose
    // isPersonal is not true reports "enterprise".
    onTrackSubscriptionAction(
        pointsSubscriptionActionEvent(
            action = "click_entrance",
            subscriptionType = if (enterpriseAccountState.value == null || enterpriseAccountState.value?.isPersonal == true) "person" else "enterprise",
            component = "subscription",
            componentTitle = "\u5347\u7ea7\u5957\u9910",
            attribution = pointsAttribution,
            fromEntrance = PointsSubscriptionFrom.PointsDetail.value,
        ),
    )
}
