/*
 * Lists the four phases an AccountSessionSnapshot can report for a session.
 */
package com.elroren.domain.auth

enum class AccountSessionPhase {
    LoggedOut,
    Authenticated,
    Switching,
    Expired,
}
