/*
 * Four payment outcomes a success request can report; requests default to Success.
 */
package com.elroren.domain.commerce

enum class TeamSubscriptionSuccessPaymentStatus {
    Success,
    Canceled,
    Processing,
    Failed,
}
