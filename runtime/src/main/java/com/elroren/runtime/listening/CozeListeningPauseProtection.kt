/*
 * Immutable pairing of a deadline in milliseconds with a CozeListeningPauseReason.
 */
package com.elroren.runtime.listening

data class CozeListeningPauseProtection(
    val deadlineAtMillis: Long,
    val reason: CozeListeningPauseReason,
)
