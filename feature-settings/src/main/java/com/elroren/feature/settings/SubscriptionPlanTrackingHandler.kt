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
 * The returned callback keeps selectedPlan as it was at creation. selectedVersionTab and
 * currentDetail stay State objects, so their current values are available on each call. Rebuild
 * the callback when the selected plan changes.
 */
fun subscriptionPlanTrackingHandler(
    args: SubscriptionDetailScreenArgs,
    selectedPlan: SubscriptionPlanOption?,
    selectedVersionTab: MutableState<SubscriptionVersionTab>,
    currentDetail: MutableState<SubscriptionDetail?>,
    scope: CoroutineScope,
): (
    action: String,
    objectType: SubscriptionPlanType,
    selectionId: Int?,
    orderNo: String,
) -> Unit = { action, objectType, selectionId, orderNo ->
    trackSubscriptionPlan(
        args = args,
        selectedPlan = selectedPlan,
        selectedVersionTab = selectedVersionTab,
        currentDetail = currentDetail,
        scope = scope,
        action = action,
        objectType = objectType,
        selectionId = selectionId,
        orderNo = orderNo,
    )
}
