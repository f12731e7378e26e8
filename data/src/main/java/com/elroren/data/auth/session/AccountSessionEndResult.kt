/*
 * Result of ending a session: the resulting generation, whether this call performed the
 * transition, and any cleanup failures. These can be read as a flag, as an exception, or through a
 * throwing getter.
 */
package com.elroren.data.auth.session

data class AccountSessionEndResult(
    val generation: Long,
    val didTransition: Boolean,
    val cleanupFailures: List<AccountSessionCleanupFailure> = emptyList(),
) {
    val isFailure: Boolean
        get() = cleanupFailures.isNotEmpty()

    fun exceptionOrNull(): Throwable? {
        return if (cleanupFailures.isEmpty()) null else AccountSessionCleanupException(cleanupFailures)
    }

    /**
     * Returns the generation only when no cleanup failed; otherwise throws an
     * AccountSessionCleanupException that wraps all the failures.
     */
    fun getOrThrow(): Long {
        exceptionOrNull()?.let { throw it }
        return generation
    }
}
