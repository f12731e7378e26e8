/*
 * Enumerates the four reasons a frozen credit restore can be unavailable.
 */
package com.elroren.feature.settings

enum class FrozenCreditRestoreUnavailableReason {
    InvalidCredit,
    TargetPlanNotFound,
    MonthlySkuNotFound,
    PreviewUnavailable,
}
