/*
 * Names the three phases an event can carry: start, delta and final.
 */
package com.elroren.domain.conversation

enum class ChatExecutionEventPhase {
    Start,
    Delta,
    Final,
}
