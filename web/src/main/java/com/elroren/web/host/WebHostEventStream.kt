package com.elroren.web.host

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Bounded event stream scoped to one host instance.
 *
 * Reliable events go through an unlimited channel, but each session may only
 * have a bounded number of them pending at once.
 *
 * Transient URL/height hints are kept in a separate bounded lane; when one is
 * dropped, an overflow marker is emitted instead. A session becomes terminal
 * only for its own reliable overflow; unrelated sessions continue to run.
 */
public class WebHostEventStream(
    transientBufferCapacity: Int = DefaultTransientBufferCapacity,
    private val reliableBufferCapacity: Int = DefaultReliableBufferCapacity,
) {
    /**
     * Zero or negative capacity throws IllegalArgumentException at construction.
     */
    init {
        require(transientBufferCapacity > 0) { "Transient event buffer must be positive" }
        require(reliableBufferCapacity > 0) { "Reliable event buffer must be positive" }
    }

    /**
     * Unlimited at the channel level; the per-session limit is enforced by
     * [reserveReliableSlot].
     */
    private val reliableEvents = Channel<WebHostEvent>(capacity = Channel.UNLIMITED)
    /**
     * Unlimited, so the one terminal marker per session is not dropped while the stream is open.
     */
    private val terminalEvents = Channel<WebHostEvent.EventOverflow>(capacity = Channel.UNLIMITED)
    /**
     * Markers for dropped transient events can themselves be dropped; only the newest 16 wait
     * here.
     */
    private val overflowEvents = Channel<WebHostEvent.EventOverflow>(
        capacity = DefaultOverflowBufferCapacity,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * With DROP_OLDEST, sending to a full lane evicts the oldest hint, and the evicted event is
     * reported as an overflow marker of its own kind.
     */
    private val transientEvents = Channel<WebHostEvent>(
        capacity = transientBufferCapacity,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
        onUndeliveredElement = { event ->
            overflowEvents.trySend(
                WebHostEvent.EventOverflow(
                    sessionId = event.sessionId,
                    droppedKind = event.transientKind(),
                ),
            )
        },
    )
    private val terminalOverflowSessions = MutableStateFlow<Set<WebSessionId>>(emptySet())
    /**
     * Both values are replaced whole through compareAndSet retry loops, never mutated in place.
     */
    private val pendingReliableEvents = MutableStateFlow<Map<WebSessionId, Int>>(emptyMap())

    /**
     * A reliable slot is freed only when a collector receives the event, so the limit counts sent
     * but unreceived events per session.
     */
    public val events: Flow<WebHostEvent> = merge(
        reliableEvents.receiveAsFlow().onEach { event ->
            releaseReliableSlot(event.sessionId)
        },
        terminalEvents.receiveAsFlow(),
        overflowEvents.receiveAsFlow(),
        transientEvents.receiveAsFlow(),
    )

    @Suppress("ReturnCount")
    public fun emit(event: WebHostEvent) {
        // Once a session is terminal, all its events are dropped, transient ones too, until
        // close() clears the set.
        if (event.sessionId in terminalOverflowSessions.value) {
            return
        }

        // Transient hints never take a reliable slot and never make a session terminal.
        if (event.isTransientStateUpdate()) {
            transientEvents.trySend(event)
            return
        }

        if (reserveReliableSlot(event.sessionId)) {
            // The channel is unlimited, so this fails only once the channel is closed; the
            // reserved slot is then given back.
            val accepted = reliableEvents.trySend(event)
            if (accepted.isSuccess) return
            releaseReliableSlot(event.sessionId)
        }

        // Later overflows of a session that is already terminal emit nothing.
        if (!markTerminalOverflow(event.sessionId)) {
            return
        }
        val overflow = WebHostEvent.EventOverflow(
            sessionId = event.sessionId,
            droppedKind = event.overflowKind(),
        )
        terminalEvents.trySend(overflow)
    }

    public fun close() {
        reliableEvents.close()
        terminalEvents.close()
        overflowEvents.close()
        transientEvents.close()
        terminalOverflowSessions.value = emptySet()
        pendingReliableEvents.value = emptyMap()
    }

    private fun WebHostEvent.isTransientStateUpdate(): Boolean = when (this) {
        is WebHostEvent.ContentHeightChanged,
        is WebHostEvent.LocationChanged,
            -> true

        else -> false
    }

    /**
     * Returns true only on the first overflow for this session, so each
     * session produces at most one terminal overflow event.
     */
    private fun markTerminalOverflow(sessionId: WebSessionId): Boolean {
        while (true) {
            val current = terminalOverflowSessions.value
            if (sessionId in current) return false
            val updated = current + sessionId
            if (terminalOverflowSessions.compareAndSet(current, updated)) return true
        }
    }

    private fun reserveReliableSlot(sessionId: WebSessionId): Boolean {
        while (true) {
            val current = pendingReliableEvents.value
            val pending = current[sessionId] ?: 0
            // With the default capacity of 128, the 129th unreceived event of one session is
            // refused.
            if (pending >= reliableBufferCapacity) return false
            val updated = current + (sessionId to pending + 1)
            if (pendingReliableEvents.compareAndSet(current, updated)) return true
        }
    }

    private fun releaseReliableSlot(sessionId: WebSessionId) {
        while (true) {
            val current = pendingReliableEvents.value
            val pending = current[sessionId] ?: return
            // The entry is removed at one rather than kept at zero, so a missing entry means
            // nothing is pending.
            val updated = if (pending <= 1) {
                current - sessionId
            } else {
                current + (sessionId to pending - 1)
            }
            if (pendingReliableEvents.compareAndSet(current, updated)) return
        }
    }

    private fun WebHostEvent.transientKind(): WebEventOverflowKind = when (this) {
        is WebHostEvent.ContentHeightChanged -> WebEventOverflowKind.ContentHeight
        is WebHostEvent.LocationChanged -> WebEventOverflowKind.Location
        else -> error("Only transient events can overflow")
    }

    /**
     * Transient events never reach here, since emit returns for them before the reliable path.
     */
    private fun WebHostEvent.overflowKind(): WebEventOverflowKind = when (this) {
        is WebHostEvent.BridgeCall -> WebEventOverflowKind.BridgeCall
        is WebHostEvent.ProtocolMessage -> WebEventOverflowKind.ProtocolMessage
        is WebHostEvent.JavaScriptResult -> WebEventOverflowKind.JavaScriptResult
        else -> WebEventOverflowKind.Critical
    }

    private companion object {
        /**
         * Maximum number of reliable events that may be pending per session.
         */
        const val DefaultReliableBufferCapacity = 128

        /**
         * Capacity of the lane for transient URL/height hints.
         */
        const val DefaultTransientBufferCapacity = 64

        /**
         * Capacity of the lane delivering overflow markers for dropped
         * transient events; the oldest markers are dropped when full.
         */
        const val DefaultOverflowBufferCapacity = 16
    }
}
