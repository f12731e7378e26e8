/*
 * Lists four presentation modes; declaration order fixes each ordinal, with Auto at zero.
 */
package com.elroren.feature.settings

enum class SubscriptionPresentation {
    Auto,
    Page,
    Modal,
    UpgradePayment,
}
