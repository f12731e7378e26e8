/*
 * Serializes opening, minimizing, expanding and closing of plugin runtime presentations, and
 * publishes the outcome as a snapshot holding a full entry, a floating preview and an optional
 * pending open. Each action first reserves an attempt number under the mutex. It then releases the
 * lock for slow work such as before-leave prompts, session start and route changes. Finally it
 * takes the lock again and commits only if the attempt counter still matches, otherwise reporting
 * Superseded. The counter, the two session fields and the snapshot change only while the mutex is
 * held, and every change goes through publishLocked, which bumps the revision and reports the
 * transition to the observer. Enabling the kill switch or invalidating an account generation also
 * bumps the counter to retire in-flight attempts, then closes sessions after the lock is released.
 */
package com.elroren.plugin.runtime.presentation

import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.plugin.runtime.contract.PluginBeforeLeaveAction
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationEntry
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationMode
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeRouteOwnership
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Classifies results for action tracking: Opened and Reused count as success, Failed as failure,
 * and every result where nothing changed or a newer attempt won counts as abandoned.
 */
internal fun PluginRuntimePresentationResult.actionOutcome(): ActionExecutionOutcome =
    when (this) {
        is PluginRuntimePresentationResult.Opened,
        is PluginRuntimePresentationResult.Reused -> ActionExecutionOutcome.SUCCESS

        is PluginRuntimePresentationResult.Failed -> ActionExecutionOutcome.FAILURE

        PluginRuntimePresentationResult.Disabled,
        PluginRuntimePresentationResult.NotFound,
        PluginRuntimePresentationResult.RejectedByPanel,
        PluginRuntimePresentationResult.Superseded -> ActionExecutionOutcome.ABANDONED
    }

/**
 * Single-writer presentation state machine for plugin runtimes.
 */
class PluginRuntimePresentationCoordinator(
    private val starter: PluginRuntimePresentationSessionStarter,
    private val routePort: PluginRuntimePresentationRoutePort,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val actionExecution: ActionExecutionContract? = null,
) {

    /**
     * Guards every change to the counters, session fields and snapshot; calls to sessions, the
     * starter and the route port are made after the lock is released, so other actions can reserve
     * and supersede in the meantime.
     */
    private val mutex = Mutex()
    /**
     * Entries in the snapshot carry the attempt id that created them; revision and the kill switch
     * flag are refreshed by publishLocked on each transition.
     */
    private val mutableSnapshot = MutableStateFlow(emptySnapshot())

    // Read-only view of the presentation snapshot, updated on every published transition.
    val snapshot: StateFlow<PluginRuntimePresentationSnapshot> = mutableSnapshot.asStateFlow()

    /**
     * Used as fromState for the next transition record and advanced only after the observer call,
     * so each record links the previously published state to the new one.
     */
    private var observedState = State.IDLE
    /**
     * Incremented once per publish and copied into the snapshot, giving every transition a
     * distinct revision even when the entries themselves are unchanged.
     */
    private var revision = 0L
    /**
     * Generation counter: every reservation, pending supersede, kill switch change and
     * invalidation increments it, and a step that released the lock commits only if its reserved
     * value is still current. Example: open reserves 5; a close then supersedes the pending entry
     * (6) and reserves 7; open's commit check sees 7 != 5 and returns Superseded.
     */
    private var attemptId = 0L
    /**
     * While true, open, minimize and expand answer Disabled before touching state; close has no
     * such check but finds nothing to close once the switch has cleared both slots.
     */
    private var killSwitchEnabled = false
    /**
     * Session behind snapshot.active; minimize, expand and their rollbacks move a session between
     * this field and floatingSession instead of starting a new one.
     */
    private var activeSession: PluginRuntimePresentationSession? = null
    /**
     * Session behind snapshot.floatingPreview; at most one of the two fields is set by each
     * commit.
     */
    private var floatingSession: PluginRuntimePresentationSession? = null

    /**
     * The token's actionId tags every transition this open publishes, including the supersede of
     * an older pending open.
     */
    suspend fun open(request: PluginRuntimePresentationOpenRequest): PluginRuntimePresentationResult {
        return tracked("open") { token ->
            openInternal(request, token.actionId)
        }
    }

    suspend fun minimize(): PluginRuntimePresentationResult {
        return tracked("minimize") { token ->
        val reservation = mutex.withLock {
            if (killSwitchEnabled) return@withLock ReservedPresentation.Disabled
            supersedePendingLocked(token.actionId)
            val active = mutableSnapshot.value.active ?: return@withLock ReservedPresentation.Missing
            val session = activeSession ?: return@withLock ReservedPresentation.Missing
            val attempt = ++attemptId
            ReservedPresentation.Ready(attempt, active, session)
        }
        when (reservation) {
            ReservedPresentation.Disabled -> PluginRuntimePresentationResult.Disabled
            ReservedPresentation.Missing -> PluginRuntimePresentationResult.NotFound
            is ReservedPresentation.Ready -> minimizeReserved(reservation, token.actionId)
        }
        }
    }

    suspend fun expand(): PluginRuntimePresentationResult {
        return tracked("expand") { token ->
            expandInternal(token.actionId)
        }
    }

    /**
     * Shared by expand and by an open that asks for full mode on the current floating target; the
     * reservation requires both the floating entry and its session.
     */
    private suspend fun expandInternal(actionId: String): PluginRuntimePresentationResult {
        val reservation = mutex.withLock {
            if (killSwitchEnabled) return@withLock ReservedPresentation.Disabled
            supersedePendingLocked(actionId)
            val floating = mutableSnapshot.value.floatingPreview
                ?: return@withLock ReservedPresentation.Missing
            val session = floatingSession ?: return@withLock ReservedPresentation.Missing
            val attempt = ++attemptId
            ReservedPresentation.Ready(attempt, floating, session)
        }
        return when (reservation) {
            ReservedPresentation.Disabled -> PluginRuntimePresentationResult.Disabled
            ReservedPresentation.Missing -> PluginRuntimePresentationResult.NotFound
            is ReservedPresentation.Ready -> expandReserved(reservation, actionId)
        }
    }

    /**
     * Without force the panel is asked first and may veto; force skips the prompt.
     */
    suspend fun close(force: Boolean = false): PluginRuntimePresentationResult {
        return tracked("close") { token ->
            closeInternal(force, token.actionId)
        }
    }

    /**
     * Closes a floating preview only when its explicit ownership does not include [currentRoute].
     */
    suspend fun closeFloatingOutsideRoute(
        currentRoute: String,
    ): PluginRuntimePresentationResult {
        // Sampled without the lock; closeInternal compares this exact entry again under the lock,
        // so a preview that was replaced or joined by a full or pending entry in between is left
        // alone.
        val floating = mutableSnapshot.value.floatingPreview
            ?: return PluginRuntimePresentationResult.NotFound
        // An Ambient preview stays only on its host route; a Dedicated one stays on either its
        // return path or its runtime route, and any other route closes it.
        val staysVisible = when (val ownership = floating.ownership) {
            is PluginRuntimeRouteOwnership.Ambient -> currentRoute == ownership.hostRoute
            is PluginRuntimeRouteOwnership.Dedicated -> {
                currentRoute == ownership.returnPath || currentRoute == ownership.runtimeRoute
            }
        }
        // NotFound here means nothing was closed, and no attempt id or tracking action is
        // consumed.
        if (staysVisible) return PluginRuntimePresentationResult.NotFound
        // Force skips the before-leave prompt, so the panel cannot veto closing a preview whose
        // route is no longer shown.
        return tracked("close") { token ->
            closeInternal(
                force = true,
                actionId = token.actionId,
                expectedFloating = floating,
            )
        }
    }

    /**
     * Enabling the kill switch invalidates all outstanding attempts before tearing down the
     * current sessions.
     */
    suspend fun setKillSwitch(enabled: Boolean) {
        val retired = mutex.withLock {
            // Setting the value it already has is a no-op: no attempt is bumped and nothing is
            // published.
            if (killSwitchEnabled == enabled) return
            killSwitchEnabled = enabled
            // The bump happens for both directions, so an attempt reserved before switching off
            // also fails its commit check.
            attemptId += 1
            // Turning the switch off only publishes the new flag; nothing that was torn down is
            // reopened.
            if (!enabled) {
                publishLocked("kill_switch_disabled", actionId = null)
                return
            }
            // Sessions and the full entry are captured before the fields are cleared so the return
            // route and session closes can run after the lock is released.
            val sessions = currentSessionsLocked()
            val previousEntry = mutableSnapshot.value.active
            activeSession = null
            floatingSession = null
            mutableSnapshot.value = mutableSnapshot.value.copy(
                active = null,
                pending = null,
                floatingPreview = null,
            )
            publishLocked("kill_switch_enabled", actionId = null)
            RetiredPresentation(previousEntry, sessions)
        }
        // Only a full entry with Dedicated ownership produces a return route; its failure is
        // ignored and the sessions are still closed.
        retired.entry?.let { previousEntry ->
            returnEffectIfDedicatedFull(previousEntry)?.let { applyCleanupRouteBestEffort(it) }
        }
        closeAll(retired.sessions, "KILL_SWITCH_ENABLED")
    }

    /**
     * Clears the pending entry only when both the counter and the pending entry still belong to
     * this attempt, so a failed open never erases a newer open's reservation.
     */
    private suspend fun clearPendingIfCurrent(
        attempt: Long,
        event: String,
        actionId: String,
    ) {
        mutex.withLock {
            if (attemptId != attempt) return
            val pending = mutableSnapshot.value.pending ?: return
            if (pending.attemptId != attempt) return
            mutableSnapshot.value = mutableSnapshot.value.copy(pending = null)
            publishLocked(event, actionId)
        }
    }

    private suspend fun closeInternal(
        force: Boolean,
        actionId: String,
        expectedFloating: PluginRuntimePresentationEntry? = null,
    ): PluginRuntimePresentationResult {
        val reservation = mutex.withLock {
            val snapshot = mutableSnapshot.value
            // Only the sampled floating preview is closed, and only while nothing else has taken over.
            if (expectedFloating != null &&
                (snapshot.active != null || snapshot.pending != null ||
                    snapshot.floatingPreview != expectedFloating)
            ) {
                return@withLock ReservedPresentation.Missing
            }
            // Runs after the expected-preview check, so a floating close that no longer applies
            // leaves a pending open untouched.
            supersedePendingLocked(actionId)
            val current = mutableSnapshot.value
            // The full entry takes precedence over the floating preview, and the session lookup on
            // the next statement follows the same order.
            val active = current.active ?: current.floatingPreview
                ?: return@withLock ReservedPresentation.Missing
            val session = activeSession ?: floatingSession
                ?: return@withLock ReservedPresentation.Missing
            val attempt = ++attemptId
            ReservedPresentation.Ready(attempt, active, session)
        }
        if (reservation !is ReservedPresentation.Ready) {
            return PluginRuntimePresentationResult.NotFound
        }

        // The prompt runs outside the lock; an exception from it counts as a refusal, while
        // cancellation propagates.
        if (!force) {
            val accepted = try {
                reservation.session.requestBeforeLeave(PluginBeforeLeaveAction.CLOSE)
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (_: Exception) {
                false
            }
            if (!accepted) return PluginRuntimePresentationResult.RejectedByPanel
        }

        // A dedicated full-screen entry returns to its source route before the close is committed.
        returnEffectIfDedicatedFull(reservation.entry)?.let { effect ->
            if (!applyActionRoute(effect)) {
                // A failed return route aborts before any state changes, so the full entry and its
                // session remain in place.
                return PluginRuntimePresentationResult.Failed("ROUTE_RETURN_FAILED")
            }
        }

        // Any action that reserved after this one has bumped attemptId, so the close reports
        // Superseded instead of clearing that newer state.
        val committed = mutex.withLock {
            if (attemptId != reservation.attemptId) return@withLock false
            activeSession = null
            floatingSession = null
            mutableSnapshot.value = mutableSnapshot.value.copy(
                active = null,
                pending = null,
                floatingPreview = null,
            )
            publishLocked("closed", actionId)
            true
        }
        if (!committed) return PluginRuntimePresentationResult.Superseded
        // The session is closed only after the cleared state is published, outside the lock and
        // shielded from cancellation by closeSafely.
        closeSafely(reservation.session, "PRESENTATION_CLOSED")
        return PluginRuntimePresentationResult.Opened(reservation.attemptId)
    }

    /**
     * Expands the floating preview to full mode. If the runtime route cannot be shown, the change
     * is rolled back to the floating preview.
     */
    private suspend fun expandReserved(
        reservation: ReservedPresentation.Ready,
        actionId: String,
    ): PluginRuntimePresentationResult {
        // Only Dedicated ownership has a runtime route to show; other ownership expands without
        // any route call, which the null-to-true fallback below treats as routed.
        val ownership = reservation.entry.ownership as? PluginRuntimeRouteOwnership.Dedicated
        val routeEffect = ownership?.let {
            PluginRuntimePresentationRouteEffect.ShowRuntime(it.runtimeRoute)
        }
        // The identity check on floatingSession together with the counter ensures that the
        // reserved preview is still the one on screen.
        val committed = mutex.withLock {
            if (attemptId != reservation.attemptId ||
                floatingSession !== reservation.session
            ) {
                return@withLock false
            }
            // The expanded entry becomes interactive and is stamped with the expand's attempt id;
            // the original floating entry stays in the reservation for rollback.
            val expanded = reservation.entry.copy(
                mode = PluginRuntimePresentationMode.FULL,
                interactive = true,
                attemptId = reservation.attemptId,
            )
            floatingSession = null
            activeSession = reservation.session
            mutableSnapshot.value = mutableSnapshot.value.copy(
                active = expanded,
                floatingPreview = null,
            )
            publishLocked("expanded", actionId)
            true
        }
        // State is committed before the route is shown; on route failure or cancellation the
        // change is undone only if no newer action has run.
        if (!committed) return PluginRuntimePresentationResult.Superseded
        val routed = try {
            routeEffect?.let { applyActionRoute(it) } ?: true
        } catch (cancellation: CancellationException) {
            // The rollback runs before rethrowing, so a cancelled expand does not leave a full
            // entry whose route was never shown.
            rollbackExpandIfCurrent(reservation, actionId)
            throw cancellation
        }
        if (routed) return PluginRuntimePresentationResult.Opened(reservation.attemptId)
        rollbackExpandIfCurrent(reservation, actionId)
        return PluginRuntimePresentationResult.Failed("ROUTE_OPEN_FAILED")
    }

    /**
     * True only while the kill switch is off, the counter is unchanged and the pending entry still
     * carries this attempt; openReserved checks it between its slow steps.
     */
    private suspend fun isCurrentAttempt(attempt: Long): Boolean = mutex.withLock {
        if (killSwitchEnabled || attemptId != attempt) return@withLock false
        mutableSnapshot.value.pending?.attemptId == attempt
    }

    /**
     * Minimizes the full entry to a floating preview. If the return route fails, the change is
     * rolled back to full mode.
     */
    private suspend fun minimizeReserved(
        reservation: ReservedPresentation.Ready,
        actionId: String,
    ): PluginRuntimePresentationResult {
        // A dedicated full entry returns to its source route without animation; any other entry
        // needs no route, so routeEffect is null.
        val routeEffect = returnEffectIfDedicatedFull(reservation.entry, animated = false)
        // Requiring activeSession to be the reserved session, as well as an unchanged counter,
        // keeps a replaced full entry from being minimized.
        val committed = mutex.withLock {
            if (attemptId != reservation.attemptId ||
                activeSession !== reservation.session
            ) {
                return@withLock false
            }
            // The preview is non-interactive and carries the minimize's attempt id; the full entry
            // in the reservation is what a rollback restores.
            val floating = reservation.entry.copy(
                mode = PluginRuntimePresentationMode.FLOATING_PREVIEW,
                interactive = false,
                attemptId = reservation.attemptId,
            )
            activeSession = null
            floatingSession = reservation.session
            mutableSnapshot.value = mutableSnapshot.value.copy(
                active = null,
                floatingPreview = floating,
            )
            publishLocked("minimized", actionId)
            true
        }
        if (!committed) return PluginRuntimePresentationResult.Superseded
        val routed = try {
            routeEffect?.let { applyActionRoute(it) } ?: true
        } catch (cancellation: CancellationException) {
            rollbackMinimizeIfCurrent(reservation, actionId)
            throw cancellation
        }
        if (routed) return PluginRuntimePresentationResult.Opened(reservation.attemptId)
        rollbackMinimizeIfCurrent(reservation, actionId)
        return PluginRuntimePresentationResult.Failed("ROUTE_RETURN_FAILED")
    }

    private suspend fun openInternal(
        request: PluginRuntimePresentationOpenRequest,
        actionId: String,
    ): PluginRuntimePresentationResult {
        val reservation = mutex.withLock {
            // The kill switch rejects before any pending attempt is superseded.
            if (killSwitchEnabled) return@withLock OpenReservation.Disabled
            supersedePendingLocked(actionId)
            val current = mutableSnapshot.value
            // The full entry is checked first, then the floating preview, as the candidate for
            // reuse.
            val currentEntry = current.active ?: current.floatingPreview
            // A different key or ownership reserves a new attempt; the same target is reused.
            if (currentEntry?.key != request.key ||
                currentEntry == null ||
                currentEntry.ownership != request.ownership
            ) {
                // The new attempt is published as a non-interactive pending entry before any slow
                // step, and the previous session is kept so it can be asked whether to allow
                // replacement.
                val attempt = attemptId + 1
                attemptId = attempt
                val pending = request.toEntry(request.initialMode, interactive = false, attempt)
                mutableSnapshot.value = current.copy(pending = pending)
                publishLocked("open_reserved", actionId)
                return@withLock OpenReservation.New(
                    attemptId = attempt,
                    previousEntry = currentEntry,
                    previousSession = activeSession ?: floatingSession,
                )
            }
            // Reuse also takes a fresh attempt so that a later action can supersede it, but leaves
            // the snapshot unchanged.
            val attempt = ++attemptId
            publishLocked("open_reuse_reserved", actionId)
            OpenReservation.Existing(currentEntry, attempt)
        }
        return when (reservation) {
            OpenReservation.Disabled -> PluginRuntimePresentationResult.Disabled
            is OpenReservation.Existing -> {
                // Example: a FLOATING_PREVIEW request for a target that is already full is reused
                // as full without minimizing, while a FULL request on a floating preview goes
                // through expandInternal, which reserves yet another attempt.
                if (reservation.entry.mode == PluginRuntimePresentationMode.FULL ||
                    request.initialMode == PluginRuntimePresentationMode.FLOATING_PREVIEW
                ) {
                    reuseExisting(reservation, request.initialMode, actionId)
                } else {
                    expandInternal(actionId)
                }
            }
            is OpenReservation.New -> openReserved(request, reservation, actionId)
        }
    }

    private suspend fun openReserved(
        request: PluginRuntimePresentationOpenRequest,
        reservation: OpenReservation.New,
        actionId: String,
    ): PluginRuntimePresentationResult {
        // If there is a previous session it may veto the replacement; a veto clears this attempt's
        // pending entry and reports RejectedByPanel.
        if (!requestBeforeReplacement(reservation)) {
            clearPendingIfCurrent(reservation.attemptId, "open_rejected", actionId)
            return PluginRuntimePresentationResult.RejectedByPanel
        }
        // A newer action may have arrived during the prompt; stopping here avoids starting a
        // session that could never be committed.
        if (!isCurrentAttempt(reservation.attemptId)) {
            return PluginRuntimePresentationResult.Superseded
        }

        // Starting happens outside the lock; an exception becomes Failed with a fixed code, and
        // cancellation clears the pending entry before propagating.
        val start = try {
            starter.start(request)
        } catch (cancellation: CancellationException) {
            clearPendingIfCurrent(reservation.attemptId, "open_cancelled", actionId)
            throw cancellation
        } catch (_: Exception) {
            clearPendingIfCurrent(reservation.attemptId, "open_failed", actionId)
            return PluginRuntimePresentationResult.Failed("SESSION_START_EXCEPTION")
        }
        // Failed passes the starter's own stable code through to the caller unchanged.
        val session = when (start) {
            is PluginRuntimePresentationSessionStartResult.Started -> start.session
            is PluginRuntimePresentationSessionStartResult.Failed -> {
                clearPendingIfCurrent(reservation.attemptId, "open_failed", actionId)
                return PluginRuntimePresentationResult.Failed(start.stableCode)
            }
        }
        // A session whose key differs from the request is closed and rejected, so it is never
        // committed under another key.
        if (session.key != request.key) {
            closeSafely(session, "OWNERSHIP_KEY_MISMATCH")
            clearPendingIfCurrent(reservation.attemptId, "open_failed", actionId)
            return PluginRuntimePresentationResult.Failed("OWNERSHIP_KEY_MISMATCH")
        }
        // Rechecked after the start: an open that lost in the meantime closes the session it just
        // started, so no session outlives its attempt.
        if (!isCurrentAttempt(reservation.attemptId)) {
            closeSafely(session, "OPEN_SUPERSEDED")
            return PluginRuntimePresentationResult.Superseded
        }

        // Any route change runs before the commit; on failure or cancellation the new session is
        // closed and the pending entry cleared, leaving the previous presentation in place.
        openRouteEffect(
            previous = reservation.previousEntry,
            next = request.ownership,
            initialMode = request.initialMode,
        )?.let { effect ->
            val routed = try {
                applyActionRoute(effect)
            } catch (cancellation: CancellationException) {
                closeSafely(session, "ROUTE_OPEN_CANCELLED")
                clearPendingIfCurrent(reservation.attemptId, "open_cancelled", actionId)
                throw cancellation
            }
            if (!routed) {
                closeSafely(session, "ROUTE_OPEN_FAILED")
                clearPendingIfCurrent(reservation.attemptId, "open_failed", actionId)
                return PluginRuntimePresentationResult.Failed("ROUTE_OPEN_FAILED")
            }
        }

        val replaced = mutex.withLock<List<PluginRuntimePresentationSession>?> {
            // A newer attempt or the kill switch may have won while the route was applied; the
            // stale open then closes only its own session.
            if (attemptId != reservation.attemptId || killSwitchEnabled) return@withLock null
            val entry = request.toEntry(
                request.initialMode,
                interactive = request.initialMode == PluginRuntimePresentationMode.FULL,
                attemptId = reservation.attemptId,
            )
            val retired = currentSessionsLocked()
            // The new entry goes into the full or the floating slot depending on the requested
            // mode, and the other slot is cleared; it is interactive only in full mode.
            val floating = request.initialMode == PluginRuntimePresentationMode.FLOATING_PREVIEW
            activeSession = if (floating) null else session
            floatingSession = if (floating) session else null
            mutableSnapshot.value = mutableSnapshot.value.copy(
                active = if (floating) null else entry,
                pending = null,
                floatingPreview = if (floating) entry else null,
            )
            publishLocked("open_committed", actionId)
            retired
        }
        // null means a newer attempt or the kill switch won, so only the session started by this
        // open is closed.
        if (replaced == null) {
            closeSafely(session, "OPEN_SUPERSEDED")
            return PluginRuntimePresentationResult.Superseded
        }
        // Every retired session except the new one is closed; the identity filter stops the new
        // session from being closed if it is the same object as a retired one.
        closeAll(replaced.filterNot { it === session }, "PRESENTATION_REPLACED")
        return PluginRuntimePresentationResult.Opened(reservation.attemptId)
    }

    /**
     * Reuses the presentation that is already current instead of starting another session. Only
     * the requested full/floating mode decides whether a route is shown.
     */
    private suspend fun reuseExisting(
        reservation: OpenReservation.Existing,
        initialMode: PluginRuntimePresentationMode,
        actionId: String,
    ): PluginRuntimePresentationResult {
        // Only a FULL request on a Dedicated entry shows the runtime route again; floating
        // requests and other ownership skip routing and count as routed.
        val routeEffect = if (initialMode == PluginRuntimePresentationMode.FULL) {
            (reservation.entry.ownership as? PluginRuntimeRouteOwnership.Dedicated)
                ?.let { PluginRuntimePresentationRouteEffect.ShowRuntime(it.runtimeRoute) }
        } else {
            null
        }

        // The outcome is published under NonCancellable, also when the route call throws.
        val routed = try {
            routeEffect?.let { applyActionRoute(it) } ?: true
        } catch (cause: Throwable) {
            withContext(NonCancellable) {
                publishReuseOutcome(reservation, routed = null, actionId = actionId)
            }
            throw cause
        }
        withContext(NonCancellable) {
            publishReuseOutcome(reservation, routed = routed, actionId = actionId)
        }

        // The result is decided under the lock after publishing, so a newer action yields
        // Superseded even if the route worked. Example: an entry opened at attempt 3 is reused at
        // attempt 4, and success returns Reused(3), the entry's original id.
        return mutex.withLock {
            when {
                attemptId != reservation.attemptId -> PluginRuntimePresentationResult.Superseded
                !routed -> PluginRuntimePresentationResult.Failed("ROUTE_OPEN_FAILED")
                else -> PluginRuntimePresentationResult.Reused(reservation.entry.attemptId)
            }
        }
    }

    /**
     * A routed value of null marks a route call that threw; when a newer attempt has taken over,
     * the outcome is still recorded but tagged IGNORED_STALE, so each reuse path publishes one
     * record.
     */
    private suspend fun publishReuseOutcome(
        reservation: OpenReservation.Existing,
        routed: Boolean?,
        actionId: String,
    ) {
        mutex.withLock {
            if (attemptId == reservation.attemptId) {
                publishLocked(
                    when (routed) {
                        true -> "open_reused"
                        false -> "open_reuse_failed"
                        null -> "open_reuse_cancelled"
                    },
                    actionId,
                )
            } else {
                publishLocked(
                    "open_reuse_superseded",
                    actionId,
                    TransitionOutcome.IGNORED_STALE,
                )
            }
        }
    }

    /**
     * Restores the original floating entry only if the expanded session is still active under the
     * same attempt; otherwise a newer action already owns the state and is left as is.
     */
    private suspend fun rollbackExpandIfCurrent(
        reservation: ReservedPresentation.Ready,
        actionId: String,
    ) {
        mutex.withLock {
            if (attemptId != reservation.attemptId || activeSession !== reservation.session) return
            activeSession = null
            floatingSession = reservation.session
            mutableSnapshot.value = mutableSnapshot.value.copy(
                active = null,
                floatingPreview = reservation.entry,
            )
            publishLocked("expand_route_rolled_back", actionId)
        }
    }

    /**
     * Restores the full entry only if the minimized session is still the floating one under the
     * same attempt.
     */
    private suspend fun rollbackMinimizeIfCurrent(
        reservation: ReservedPresentation.Ready,
        actionId: String,
    ) {
        mutex.withLock {
            if (attemptId != reservation.attemptId || floatingSession !== reservation.session) return
            activeSession = reservation.session
            floatingSession = null
            mutableSnapshot.value = mutableSnapshot.value.copy(
                active = reservation.entry,
                floatingPreview = null,
            )
            publishLocked("minimize_route_rolled_back", actionId)
        }
    }

    /**
     * Retires all presentations once any of them belongs to an account generation other than
     * [accountGeneration].
     */
    suspend fun invalidateAccountGeneration(accountGeneration: Long) {
        // Rejects negative generations with IllegalArgumentException before taking the lock.
        require(accountGeneration >= 0) { "Account generation must not be negative" }
        val retired = mutex.withLock {
            val snapshot = mutableSnapshot.value
            // With no entries, all() is true and the call returns early. Example: an active entry
            // with generation 2 is kept by invalidate(2) and retired by invalidate(3), together
            // with any pending or floating entry.
            val entries = listOfNotNull(snapshot.active, snapshot.pending, snapshot.floatingPreview)
            // An invalidation that removes nothing is an idempotent no-op.
            if (entries.all { it.key.accountGeneration == accountGeneration }) return
            // Bumping the counter makes any open that is in progress fail its checks and close its
            // own session.
            attemptId += 1
            val sessions = currentSessionsLocked()
            val active = snapshot.active
            activeSession = null
            floatingSession = null
            mutableSnapshot.value = snapshot.copy(
                active = null,
                pending = null,
                floatingPreview = null,
            )
            publishLocked("account_generation_invalidated", actionId = null)
            RetiredPresentation(active, sessions)
        }
        // As with the kill switch, the return route is best effort and runs after the lock is
        // released, followed by closing every retired session.
        retired.entry?.let { returnEffectIfDedicatedFull(it) }?.let {
            applyCleanupRouteBestEffort(it)
        }
        closeAll(retired.sessions, "ACCOUNT_GENERATION_CHANGED")
    }

    /**
     * With no previous session nothing can veto; an exception from the prompt counts as a refusal,
     * while cancellation propagates.
     */
    private suspend fun requestBeforeReplacement(
        reservation: OpenReservation.New,
    ): Boolean {
        val previous = reservation.previousSession ?: return true
        return try {
            previous.requestBeforeLeave(PluginBeforeLeaveAction.REPLACE)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Callers must hold the mutex. Dropping a pending open bumps the counter, so that open's later
     * isCurrentAttempt checks and its commit fail.
     */
    private fun supersedePendingLocked(actionId: String) {
        if (mutableSnapshot.value.pending == null) return
        attemptId += 1
        mutableSnapshot.value = mutableSnapshot.value.copy(pending = null)
        publishLocked("pending_superseded", actionId)
    }

    /**
     * A floating open returns from a dedicated full previous entry if there is one; a full open
     * with Dedicated ownership shows its runtime route; a full open with any other ownership only
     * returns from a dedicated full previous entry, or needs no route.
     */
    private fun openRouteEffect(
        previous: PluginRuntimePresentationEntry?,
        next: PluginRuntimeRouteOwnership,
        initialMode: PluginRuntimePresentationMode,
    ): PluginRuntimePresentationRouteEffect? = when {
        initialMode == PluginRuntimePresentationMode.FLOATING_PREVIEW ->
            previous?.let { returnEffectIfDedicatedFull(it) }
        next is PluginRuntimeRouteOwnership.Dedicated ->
            PluginRuntimePresentationRouteEffect.ShowRuntime(next.runtimeRoute)
        else -> previous?.let { returnEffectIfDedicatedFull(it) }
    }

    /**
     * Only a full entry with Dedicated ownership has a return path, so every other entry yields
     * null; animated defaults to true and minimize passes false.
     */
    private fun returnEffectIfDedicatedFull(
        entry: PluginRuntimePresentationEntry,
        animated: Boolean = true,
    ): PluginRuntimePresentationRouteEffect.ReturnToSource? {
        if (entry.mode != PluginRuntimePresentationMode.FULL) return null
        val ownership = entry.ownership as? PluginRuntimeRouteOwnership.Dedicated ?: return null
        return PluginRuntimePresentationRouteEffect.ReturnToSource(
            path = ownership.returnPath,
            animated = animated,
        )
    }

    /**
     * Builds an entry from the request's key and ownership, stamped with the given mode,
     * interactivity and creating attempt.
     */
    private fun PluginRuntimePresentationOpenRequest.toEntry(
        mode: PluginRuntimePresentationMode,
        interactive: Boolean,
        attemptId: Long,
    ): PluginRuntimePresentationEntry = PluginRuntimePresentationEntry(
        key = key,
        ownership = ownership,
        mode = mode,
        interactive = interactive,
        attemptId = attemptId,
    )

    /**
     * distinct prevents closing the same session twice when a list contains it more than once.
     */
    private suspend fun closeAll(
        sessions: List<PluginRuntimePresentationSession>,
        stableCode: String,
    ) {
        sessions.distinct().forEach { closeSafely(it, stableCode) }
    }

    /**
     * Closes a session under NonCancellable so that cleanup runs even when the caller is cancelled.
     */
    private suspend fun closeSafely(session: PluginRuntimePresentationSession, stableCode: String) {
        withContext(NonCancellable) {
            try {
                session.close(stableCode)
            } catch (_: Exception) {
                // Closing is best effort.
            }
        }
    }

    /**
     * Applies a route effect. Cancellation is rethrown; any other failure reports false.
     */
    private suspend fun applyActionRoute(effect: PluginRuntimePresentationRouteEffect): Boolean {
        return try {
            routePort.apply(effect)
            true
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Applies a cleanup route under NonCancellable and ignores its failures.
     */
    private suspend fun applyCleanupRouteBestEffort(
        effect: PluginRuntimePresentationRouteEffect,
    ) {
        withContext(NonCancellable) {
            try {
                routePort.apply(effect)
            } catch (_: Exception) {
                // Best effort: a failed cleanup route is ignored.
            }
        }
    }

    /**
     * Lists both slots with duplicates removed; empty when neither slot holds a session.
     */
    private fun currentSessionsLocked(): List<PluginRuntimePresentationSession> {
        return listOfNotNull(activeSession, floatingSession).distinct()
    }

    private fun publishLocked(
        event: String,
        actionId: String?,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED,
    ) {
        val previous = observedState
        // Writing the new revision into the snapshot makes every publish emit a distinct StateFlow
        // value, since StateFlow drops values equal to the current one.
        revision += 1
        mutableSnapshot.value = mutableSnapshot.value.copy(
            revision = revision,
            killSwitchEnabled = killSwitchEnabled,
        )
        val next = stateLocked()
        runCatching {
            // Observer exceptions must not become the result of a presentation action whose state
            // has already been applied.
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = MachineId,
                    machineVersion = MachineVersion,
                    actionId = actionId,
                    fromState = previous.wireName,
                    event = event,
                    toState = next.wireName,
                    outcome = outcome,
                    stateRevision = revision,
                    requestGeneration = attemptId,
                    accountGeneration = accountGenerationLocked(),
                    flags = mapOf(
                        "has_active" to (mutableSnapshot.value.active != null).toString(),
                        "has_pending" to (mutableSnapshot.value.pending != null).toString(),
                        "has_floating" to (mutableSnapshot.value.floatingPreview != null).toString(),
                        "kill_switch" to killSwitchEnabled.toString(),
                    ),
                ),
            )
        }
        // Advances even when the observer threw, so the next record's fromState stays in step with
        // the snapshot.
        observedState = next
    }

    /**
     * Priority order: disabled, then pending, full, floating, idle. Example: a pending open over a
     * floating preview reports pending.
     */
    private fun stateLocked(): State {
        val current = mutableSnapshot.value
        return when {
            killSwitchEnabled -> State.DISABLED
            current.pending != null -> State.PENDING
            current.active != null -> State.FULL
            current.floatingPreview != null -> State.FLOATING
            else -> State.IDLE
        }
    }

    /**
     * Takes the generation of the first present entry in active, pending, floating order, or 0
     * when all three are empty.
     */
    private fun accountGenerationLocked(): Long {
        val current = mutableSnapshot.value
        return listOfNotNull(current.active, current.pending, current.floatingPreview)
            .firstOrNull()
            ?.key
            ?.accountGeneration
            ?: 0L
    }

    /**
     * The wire names are the strings sent as fromState and toState in transition records.
     */
    private enum class State(val wireName: String) {
        IDLE("idle"),
        PENDING("pending"),
        FULL("full"),
        FLOATING("floating"),
        DISABLED("disabled"),
    }

    /**
     * Existing carries the reuse attempt; New carries the previous entry for route selection and
     * the previous session for the replace prompt.
     */
    private sealed interface OpenReservation {
        data object Disabled : OpenReservation
        data class Existing(
            val entry: PluginRuntimePresentationEntry,
            val attemptId: Long,
        ) : OpenReservation
        data class New(
            val attemptId: Long,
            val previousEntry: PluginRuntimePresentationEntry?,
            val previousSession: PluginRuntimePresentationSession?,
        ) : OpenReservation
    }

    /**
     * Missing covers both a missing entry and a missing session; Ready holds what the commit step
     * compares against.
     */
    private sealed interface ReservedPresentation {
        data object Disabled : ReservedPresentation
        data object Missing : ReservedPresentation
        data class Ready(
            val attemptId: Long,
            val entry: PluginRuntimePresentationEntry,
            val session: PluginRuntimePresentationSession,
        ) : ReservedPresentation
    }

    /**
     * Captured under the lock: the entry decides the return route, and the sessions are closed
     * afterwards.
     */
    private data class RetiredPresentation(
        val entry: PluginRuntimePresentationEntry?,
        val sessions: List<PluginRuntimePresentationSession>,
    )

    /**
     * With an ActionExecutionContract set, a non-null result from executeClassified is returned as
     * is; with no contract, or a null result, the block runs directly with a locally built token.
     */
    private suspend fun tracked(
        flowName: String,
        block: suspend (ActionToken) -> PluginRuntimePresentationResult,
    ): PluginRuntimePresentationResult {
        val descriptor = ActionDescriptor(
            module = "plugin-runtime",
            scene = "presentation",
            actionType = "mutate",
            flowName = flowName,
        )
        actionExecution?.let { execution ->
            execution.executeClassified(
                descriptor,
                { result: PluginRuntimePresentationResult -> result.actionOutcome() },
                block,
            )?.let { return it }
        }
        /**
         * Example: with attemptId at 4 the token id is plugin-presentation-5.
         */
        return block(
            ActionToken("plugin-presentation-${attemptId + 1L}"),
        )
    }

    private fun emptySnapshot(): PluginRuntimePresentationSnapshot = PluginRuntimePresentationSnapshot(
        revision = 0L,
        active = null,
        pending = null,
        floatingPreview = null,
        killSwitchEnabled = false,
    )

    /**
     * The machine id and version are stamped on every transition record.
     */
    private companion object {
        const val MachineId = "plugin_runtime_presentation"
        const val MachineVersion = 2
    }
}
