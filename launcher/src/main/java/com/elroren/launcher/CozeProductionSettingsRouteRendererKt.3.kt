package com.elroren.launcher

import androidx.compose.runtime.staticCompositionLocalOf
import com.elroren.feature.settings.SettingsCommerceSnapshotStore

/**
 * Defaults to null, so readers without a provider must handle a missing store.
 */
val LocalSettingsCommerceSnapshotStore = staticCompositionLocalOf<SettingsCommerceSnapshotStore?> { null }

fun resolveInsiteNotificationSessionGeneration(
    accountSessionGeneration: Long,
    accountScopeInitializationGeneration: Long,
): Long {
    return accountSessionGeneration
}

fun invalidSubscriptionRouteUserMessage(
    overlaySession: CozeUpgradePaymentOverlaySession?,
): String? {
    if (overlaySession != null) {
        return null
    }
    return "升级请求已失效，请重新发起"
}

fun shouldOwnTeamSubscriptionSuccessPageLifecycle(
    overlaySession: CozeUpgradePaymentOverlaySession?,
): Boolean {
    // Same null check as invalidSubscriptionRouteUserMessage, so this is true exactly when that
    // returns a message.
    return overlaySession == null
}
