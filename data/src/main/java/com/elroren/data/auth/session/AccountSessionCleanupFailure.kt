/*
 * Pairs a resource name with the error that its cleanup threw.
 */
package com.elroren.data.auth.session

data class AccountSessionCleanupFailure(
    val resource: String,
    val cause: Throwable
)
