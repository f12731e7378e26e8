/*
 * Exception for a listening event that cannot be applied in the current phase; the message names
 * the event's class and the phase.
 */
package com.elroren.domain.listening

class IllegalListeningTransitionException(
    phase: ListeningPhase,
    event: ListeningEvent
) : IllegalStateException(
    "Cannot apply ${event::class.simpleName} while listening is $phase"
)
