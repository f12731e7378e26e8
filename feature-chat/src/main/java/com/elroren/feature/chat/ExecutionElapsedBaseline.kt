/*
 * Pairs an elapsed time in milliseconds with the moment it was observed.
 */
package com.elroren.feature.chat

internal data class ExecutionElapsedBaseline(
    val elapsedMillis: Long,
    val observedAtMillis: Long,
)
