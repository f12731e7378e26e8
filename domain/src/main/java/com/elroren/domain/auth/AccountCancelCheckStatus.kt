/*
 * Lists the three statuses an AccountCancelCheck can carry.
 */
package com.elroren.domain.auth

enum class AccountCancelCheckStatus {
    Pass,
    Blocked,
    Unknown,
}
