/*
 * Reads the active tab's state from the shared history state and asks shouldAutoLoadMore, passing
 * the identity pair's two numbers separately.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

private fun isAutoLoadMoreAllowed(
    historyState: MutableState<PurchaseHistoryState>,
    activeTab: MutableState<PurchaseHistoryTab>,
    listIdentity: Pair<Int, Int>,
): Boolean = shouldAutoLoadMore(
    historyState.value.tabState(activeTab.value),
    listIdentity.first,
    listIdentity.second,
)
