package com.elroren.launcher

/** Reasons a points top-up can fail. */
internal enum class CozePointsV35TopUpFailureReason {
    /**
     * Declaration order fixes ordinal values; reordering changes ordinal and compareTo results.
     */
    UnsupportedPlatform,
    StaleScope,
    PaymentLaunchUnavailable,
    PaymentLaunchFailed,
    PaymentCanceled,
    PaymentFailed,
    PaymentUnknown,
    OrderClosed,
    OrderUnknown,
}
