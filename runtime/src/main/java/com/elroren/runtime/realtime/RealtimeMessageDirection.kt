/*
 * Marks whether a realtime message travels inbound or outbound.
 */
package com.elroren.runtime.realtime

enum class RealtimeMessageDirection {
    Inbound,
    Outbound,
}
