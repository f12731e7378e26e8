/*
 * Small checks that decide whether attachment cards show an open affordance and respond to taps.
 */
package com.elroren.feature.chat

internal fun chatAttachmentOpenAffordanceVisible(route: ChatAttachmentRoute): Boolean {
    return route.canOpen
}

internal fun chatAttachmentInteractionsEnabled(
    textSelectionActive: Boolean,
    shareSelectionActive: Boolean,
): Boolean {
    // Both selection modes must be inactive.
    return !textSelectionActive && !shareSelectionActive
}
