/*
 * Fixed test tags for the listening modal's host, close control, surface and title, so UI tests
 * can locate them.
 */
package com.elroren.feature.settings

internal object SubscriptionPaywallTestTags {
    const val ListeningModalHost = "subscription-listening-modal-host"
    const val ListeningModalClose = "subscription-listening-modal-close"
    const val ListeningModalSurface = "subscription-listening-modal-surface"
    const val ListeningModalTitle = "subscription-listening-modal-title"
}
