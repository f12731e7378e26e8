/*
 * Six result kinds; None and Unknown are separate constants, not aliases.
 */
package com.elroren.runtime.commerce

enum class CozePaymentResultKind {
    None,
    UserCanceled,
    ProductNotFound,
    IapUnavailable,
    Failed,
    Unknown,
}
