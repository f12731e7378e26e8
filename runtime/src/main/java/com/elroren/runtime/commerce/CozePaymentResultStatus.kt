/*
 * Seven result states; CozePaymentResult takes one explicitly, since status has no default.
 */
package com.elroren.runtime.commerce

enum class CozePaymentResultStatus {
    Success,
    ShowCounter,
    Processing,
    Canceled,
    Failed,
    Unavailable,
    Unknown,
}
