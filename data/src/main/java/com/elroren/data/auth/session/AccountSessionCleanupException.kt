/*
 * Bundles cleanup failures: the message joins every resource name, and the cause is the first
 * failure's cause, or null when the list is empty.
 */
package com.elroren.data.auth.session

class AccountSessionCleanupException(
    val failures: List<AccountSessionCleanupFailure>
) : IllegalStateException(
    buildString {
        append("Account session cleanup failed for: ")
        append(failures.joinToString { it.resource })
    },
    failures.firstOrNull()?.cause
)
