/*
 * Cause attached to Closed telemetry events for a realtime connection.
 */
package com.elroren.runtime.realtime

public enum class RealtimeCloseTrigger {
    Transport,
    AccountSession,
    Lifecycle,
}
