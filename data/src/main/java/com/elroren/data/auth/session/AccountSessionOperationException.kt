/*
 * Aggregates per-stage failures, naming every stage in its message and using the first cause.
 */
package com.elroren.data.auth.session

class AccountSessionOperationException(
    val failures: List<AccountSessionOperationFailure>,
) : IllegalStateException(
    "Account session operation failed at: " + failures.joinToString { it.stage.name },
    failures.firstOrNull()?.cause,
)
