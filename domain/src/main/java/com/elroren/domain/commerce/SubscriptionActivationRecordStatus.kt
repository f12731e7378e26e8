/*
 * Lists the states an activation record can be in, Unknown among them.
 */
package com.elroren.domain.commerce

enum class SubscriptionActivationRecordStatus {
    Init,
    Pending,
    Active,
    Canceled,
    Revoked,
    Closed,
    Expired,
    InDebt,
    Paused,
    Resuming,
    Unknown,
}
