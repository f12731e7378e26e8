/*
 * Lists the two forms an upgrade dialog can take.
 */
package com.elroren.domain.commerce

enum class UpgradeDialogPresentation {
    UpgradePayment,
    SubscriptionModal,
}
