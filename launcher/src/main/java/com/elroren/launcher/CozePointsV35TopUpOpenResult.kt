/*
 * Five possible results of opening top-up: Accepted or one refusal reason.
 */
package com.elroren.launcher

enum class CozePointsV35TopUpOpenResult {
    Accepted,
    PermissionDenied,
    EligibilityLoading,
    PurchaseUnavailable,
    InvalidScope
}
