/*
 * Holds Compose-observable state for the storage expansion purchase host. open stores the
 * subscription detail and tracking context and shows the host, and close hides it and resets both.
 * markExpansionApplied bumps a counter that observers can watch to refresh.
 */
package com.elroren.launcher

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.feature.settings.StorageExpansionSubscriptionTrackingContext

@Stable
class StorageExpansionPurchaseHostController {
    var visible: Boolean by mutableStateOf(false)
        private set

    var subscriptionDetail: SubscriptionDetail? by mutableStateOf(null)
        private set

    var trackingContext: StorageExpansionSubscriptionTrackingContext by mutableStateOf(
        StorageExpansionSubscriptionTrackingContext(),
    )
        private set

    /**
     * Only the change of this value matters: each call to markExpansionApplied adds 1, so 0
     * becomes 1, and so on.
     */
    var refreshRequestToken: Int by mutableIntStateOf(0)
        private set

    fun open(
        subscriptionDetail: SubscriptionDetail?,
        trackingContext: StorageExpansionSubscriptionTrackingContext =
            StorageExpansionSubscriptionTrackingContext(),
    ) {
        this.subscriptionDetail = subscriptionDetail
        this.trackingContext = trackingContext
        visible = true
    }

    fun close() {
        visible = false
        subscriptionDetail = null
        // A fresh default context is set so the next open does not inherit the previous context.
        trackingContext = StorageExpansionSubscriptionTrackingContext()
    }

    fun markExpansionApplied() {
        refreshRequestToken += 1
    }
}
