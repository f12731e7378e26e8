/*
 * Four enum constants name the reasons a credit balance check can be denied.
 */
package com.elroren.domain.commerce

enum class CreditBalanceDenyReason {
    InsufficientBalance,
    FixedLimiterExceeded,
    MonthlyLimiterExceeded,
    Unknown,
}
