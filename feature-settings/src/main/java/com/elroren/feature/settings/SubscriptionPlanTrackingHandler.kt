package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionVersionTab
import kotlinx.coroutines.CoroutineScope

/**
 * The card passes its plan id, plan type, seat count (null allowed) and action source, in that
 * order. selectedPlan is fixed when the handler is built, while the tab and detail are read
 * through their state holders at call time.
 */
private fun subscriptionPlanTrackingHandler(
    args: SubscriptionDetailScreenArgs,
    selectedPlan: SubscriptionPlanOption?,
    selectedVersionTab: MutableState<SubscriptionVersionTab>,
    detail: MutableState<SubscriptionDetail?>,
    coroutineScope: CoroutineScope,
): (String, SubscriptionPlanType, Int?, String) -> Unit = { planId, type, count, source ->
    trackSubscriptionPlan(
        args = args,
        selectedPlan = selectedPlan,
        selectedVersionTab = selectedVersionTab,
        detail = detail,
        coroutineScope = coroutineScope,
        cardPlanId = planId,
        cardPlanType = type,
        cardBindSeatCount = count,
        cardAction = source,
    )
}
