/*
 * Lists the three payment launch outcomes in fixed declaration order.
 */
package com.elroren.runtime.commerce

enum class CozePaymentLaunchStatus {
    Started,
    Unavailable,
    Failed,
}
