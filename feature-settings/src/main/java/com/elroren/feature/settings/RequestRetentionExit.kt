/*
 * Requests a retention exit for the current SKU, using args.requestExit with onBack when set,
 * otherwise onBack directly.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.State

suspend fun requestRetentionExit(
    coordinator: UpgradePaymentRetentionCoordinator,
    currentRetentionSkuId: State<String?>,
    args: SubscriptionDetailScreenArgs,
) {
    coordinator.requestExit(skuId = currentRetentionSkuId.value.orEmpty()) {
        args.requestExit?.invoke(args.onBack) ?: args.onBack()
    }
}
