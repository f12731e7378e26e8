/*
 * Tracks pending interrupt cards for the current session and account, and publishes the first one,
 * mapped to a snapshot, through a StateFlow. Cards come from two paths: realtime frontier events
 * parsed in acceptRealtime, and refresh, which loads cards from the gateway under a mutex. Both
 * paths feed upsert, which drops duplicates and resolved cards, sorts, and republishes. The first
 * refresh starts both collectors on a UI-dispatched scope, and close cancels them. A change in
 * account generation wipes cards, resolved keys and the arrival counter.
 */
package com.elroren.inputarea

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ClawInterruptSource<TSnapshot>(
    private val gateway: ClawInteractionGateway,
    private val getAgentId: () -> String?,
    private val getSessionId: () -> String?,
    private val mapCard: (ClawInterruptCard) -> TSnapshot?,
    private val refreshErrorMessage: String,
    private val accountGenerationProvider: () -> Long = { 0L },
    private val reportError: (message: String, throwable: Throwable) -> Unit,
) : PluginSource<TSnapshot?> {
    private var scope: CoroutineScope? = null
    private var active = false
    // Pre-incremented by nextArrivalOrder, so the first card parsed after a reset gets order 1.
    private var arrivalOrder = 0L
    private val mutableSnapshot = MutableStateFlow<TSnapshot?>(null)
    private val cards = mutableListOf<ClawInterruptCard>()
    // Holds keys from resolvedKey. It is cleared only on an account change, not by close, so a
    // card resolved before close stays hidden after a restart.
    private val resolvedInterruptKeys = mutableSetOf<String>()
    private val refreshMutex = Mutex()
    // This is read at construction, so a first call under the same generation does not count as an
    // account change.
    private var accountGeneration = accountGenerationProvider()

    override val snapshot: StateFlow<TSnapshot?> = mutableSnapshot

    override suspend fun refresh() {
        ensureStarted()
        // The generation is captured before suspending on the lock, so a later mismatch shows that
        // the account switched in between.
        val generation = resetIfAccountChanged()
        // With no session, nothing is loaded and the current snapshot is left as it is.
        val sessionId = currentSessionId() ?: return
        refreshMutex.withLock {
            // The account or session may have changed while waiting for the lock or while loading.
            if (!active || generation != resetIfAccountChanged() || sessionId != currentSessionId()) {
                return@withLock
            }
            val result = loadClawInterruptCards(gateway, sessionId) { nextArrivalOrder() }
            if (active && generation == resetIfAccountChanged() && sessionId == currentSessionId()) {
                upsert(result)
            }
        }
    }

    override fun close() {
        active = false
        // Resolved keys and arrivalOrder survive close. A later refresh calls ensureStarted again,
        // which builds a fresh scope.
        cards.clear()
        mutableSnapshot.value = null
        scope?.cancel()
        scope = null
    }

    fun currentAgentId(): String? = normalizedId(getAgentId())

    fun currentSessionId(): String? = normalizedId(getSessionId())

    fun currentAccountGeneration(): Long = resetIfAccountChanged()

    fun getPendingCard(requestId: String): ClawInterruptCard? {
        resetIfAccountChanged()
        return currentCard()?.takeIf { it.interruptId == requestId }
    }

    // A caller can take currentAccountGeneration before async work and pass it here. If the
    // account or session moved on meanwhile, the resolution is ignored.
    fun markResolved(card: ClawInterruptCard, expectedAccountGeneration: Long) {
        if (!active || resetIfAccountChanged() != expectedAccountGeneration || currentSessionId() != card.sessionId) {
            return
        }
        resolvedInterruptKeys += resolvedKey(card.sessionId, card.interruptId)
        cards.removeAll { existing ->
            existing.sessionId == card.sessionId && existing.interruptId == card.interruptId
        }
        publish()
    }

    private fun ensureStarted() {
        if (active) return
        active = true
        // SupervisorJob keeps the two collectors independent of each other's failure.
        val sessionScope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
        scope = sessionScope
        // UNDISPATCHED starts collecting right away in the caller until the first suspension, so
        // the subscriptions exist before refresh goes on to load.
        sessionScope.launch(start = CoroutineStart.UNDISPATCHED) {
            gateway.observeFrontierEvents().collect { event ->
                try {
                    acceptRealtime(event)
                } catch (throwable: Throwable) {
                    // Cancellation is rethrown so that scope.cancel in close actually stops
                    // collection rather than being reported as an error.
                    if (throwable is CancellationException) throw throwable
                    reportError(refreshErrorMessage, throwable)
                }
            }
        }
        sessionScope.launch(start = CoroutineStart.UNDISPATCHED) {
            gateway.observeRefreshSignals().collect {
                try {
                    refresh()
                } catch (cancellation: CancellationException) {
                    throw cancellation
                } catch (throwable: Throwable) {
                    reportError(refreshErrorMessage, throwable)
                }
            }
        }
    }

    internal fun acceptRealtime(event: ClawFrontierEvent) {
        resetIfAccountChanged()
        val sessionId = currentSessionId() ?: return
        val incoming = parseClawInterruptCards(
            event.payload,
            sessionId,
            currentAgentId(),
            { nextArrivalOrder() },
        ).filter { card -> card.sessionId == sessionId }
        upsert(incoming)
    }

    private fun upsert(incoming: List<ClawInterruptCard>) {
        // An empty batch returns without publishing, so the snapshot is not rewritten.
        if (incoming.isEmpty()) return
        val agentId = currentAgentId()
        incoming.forEach { card ->
            if (
                isAgentAllowed(card, agentId) &&
                mapCard(card) != null &&
                resolvedKey(card.sessionId, card.interruptId) !in resolvedInterruptKeys &&
                cards.none { existing ->
                    existing.sessionId == card.sessionId && existing.interruptId == card.interruptId
                }
            ) {
                // Duplicates are matched on session and interrupt id, so a card seen by both the
                // realtime and refresh paths is kept once.
                cards += card
            }
        }
        // The comparator is built from the current list, so it is rebuilt after every insert.
        cards.sortWith(clawInterruptCardComparator(cards))
        publish()
    }

    private fun currentCard(): ClawInterruptCard? {
        val sessionId = currentSessionId() ?: return null
        val agentId = currentAgentId()
        // Only the first matching card in sorted order is shown. The next one surfaces after
        // markResolved removes it.
        return cards.firstOrNull { card ->
            card.sessionId == sessionId &&
                isAgentAllowed(card, agentId) &&
                resolvedKey(sessionId, card.interruptId) !in resolvedInterruptKeys &&
                mapCard(card) != null
        }
    }

    private fun publish() {
        mutableSnapshot.value = currentCard()?.let(mapCard)
    }

    private fun nextArrivalOrder(): Long = ++arrivalOrder

    // Example: if the provider moves from 3 to 4, cards and resolved keys are cleared,
    // arrivalOrder goes back to 0, null is published, and 4 is returned.
    private fun resetIfAccountChanged(): Long {
        val nextGeneration = accountGenerationProvider()
        if (nextGeneration == accountGeneration) return nextGeneration
        accountGeneration = nextGeneration
        cards.clear()
        resolvedInterruptKeys.clear()
        arrivalOrder = 0L
        mutableSnapshot.value = null
        return nextGeneration
    }
}
