/*
 * Drives one plugin session through its lifecycle as a serialized state machine. Each public event
 * method names the states it accepts and the state it moves to, then hands off to transition.
 * Under a mutex, transition checks the request's generation, then the current state, then
 * publishes a copied snapshot with a higher revision. reload is the only path that raises the
 * generation, which turns requests carrying the old generation into stale ones. Every outcome,
 * whether applied, stale or rejected, is reported to the observer, and observer failures are
 * swallowed.
 */
package com.elroren.plugin.runtime.session

import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.contract.PluginSurfaceType
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Plugin Session 的 reducer。
 *
 * 它的核心规则：
 * - 旧 generation 的请求只会被记录（[TransitionOutcome.IGNORED_STALE]），不会推进当前状态；
 * - `beginClosing` 可从除 CLOSING/CLOSED 之外的任意状态进入关闭；
 * - 构造时即校验 identity，禁止空 hash。
 */
class PluginSessionStateMachine(
    private val target: PluginRuntimeSessionTarget,
    private val surfaceType: PluginSurfaceType,
    private val packageIdentityHash: String,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
) {
    /**
     * Guards the whole read-check-write of mutableSnapshot, so two concurrent events cannot both
     * pass their checks against the same previous snapshot.
     */
    private val mutex = Mutex()
    /**
     * Only this class writes the flow, and only while holding mutex; readers see the read-only
     * snapshot view.
     */
    private val mutableSnapshot = MutableStateFlow(PluginSessionSnapshot())
    val snapshot: StateFlow<PluginSessionSnapshot> = mutableSnapshot.asStateFlow()

    /**
     * Read through target on every access, so each diagnostic record carries the account
     * generation current at that moment.
     */
    val accountGeneration: Long
        get() = target.accountGeneration

    init {
        // Fails construction with IllegalArgumentException for an empty or whitespace-only hash,
        // so every later record has a non-blank package_hash flag.
        require(packageIdentityHash.isNotBlank()) {
            "Hashed package identity must not be blank"
        }
    }

    /**
     * The default generation is read outside the lock. Suppose a reload completes between that
     * read and the lock being acquired. The call then carries the old generation and returns
     * IGNORED_STALE instead of acting on the new session.
     */
    suspend fun startPreparingResources(
        generation: Long = snapshot.value.generation,
        actionId: String? = null,
    ): TransitionOutcome = transition(
        generation = generation,
        actionId = actionId,
        event = "prepare_resources",
        allowedFrom = setOf(PluginSessionState.CREATED),
        to = PluginSessionState.PREPARING_RESOURCES,
    )

    suspend fun resourcesPrepared(
        generation: Long = snapshot.value.generation,
        actionId: String? = null,
    ): TransitionOutcome = transition(
        generation = generation,
        actionId = actionId,
        event = "resources_ready",
        allowedFrom = setOf(PluginSessionState.PREPARING_RESOURCES),
        to = PluginSessionState.LOADING_DOCUMENT,
    )

    suspend fun documentLoaded(
        generation: Long = snapshot.value.generation,
        actionId: String? = null,
    ): TransitionOutcome = transition(
        generation = generation,
        actionId = actionId,
        event = "document_loaded",
        allowedFrom = setOf(PluginSessionState.LOADING_DOCUMENT),
        to = PluginSessionState.VERIFYING_DOCUMENT,
    )

    suspend fun documentVerified(
        generation: Long = snapshot.value.generation,
        actionId: String? = null,
    ): TransitionOutcome = transition(
        generation = generation,
        actionId = actionId,
        event = "document_verified",
        allowedFrom = setOf(PluginSessionState.VERIFYING_DOCUMENT),
        to = PluginSessionState.VISIBLE,
    )

    /**
     * Also accepted from DEGRADED, so a bridge that comes up after a missed deadline or a
     * disconnect can still make the session READY.
     */
    suspend fun bridgeInitialized(
        generation: Long = snapshot.value.generation,
        actionId: String? = null,
    ): TransitionOutcome = transition(
        generation = generation,
        actionId = actionId,
        event = "bridge_initialized",
        allowedFrom = setOf(PluginSessionState.VISIBLE, PluginSessionState.DEGRADED),
        to = PluginSessionState.READY,
    )

    /**
     * Only VISIBLE can time out here. Losing an already READY bridge goes through
     * bridgeDisconnected instead.
     */
    suspend fun bridgeDeadlineExceeded(
        generation: Long = snapshot.value.generation,
        actionId: String? = null,
    ): TransitionOutcome = transition(
        generation = generation,
        actionId = actionId,
        event = "bridge_deadline_exceeded",
        allowedFrom = setOf(PluginSessionState.VISIBLE),
        to = PluginSessionState.DEGRADED,
    )

    /**
     * 宿主 reload 生命周期入口。
     *
     * 仅 [ReloadableStates]（VISIBLE/READY/DEGRADED/FAILED）允许 reload。
     * reload 会同时推进 generation 与 revision，并将状态复位到
     * [PluginSessionState.PREPARING_RESOURCES]。
     * 其余状态下 reload 被拒绝（[TransitionOutcome.REJECTED_INVALID]）并记录。
     *
     * @return 新 generation（reload 被拒时为当前 generation）。
     */
    suspend fun reload(actionId: String? = null): Long = mutex.withLock {
        val previous = mutableSnapshot.value
        // A rejected reload records the same snapshot as both from and to state. It returns the
        // unchanged generation, so callers can tell it was refused by comparing with the
        // generation they held.
        if (previous.state !in ReloadableStates) {
            record(previous, previous, "reload_requested", actionId, TransitionOutcome.REJECTED_INVALID, previous.generation)
            return@withLock previous.generation
        }
        // Built from scratch rather than copied, so failureCode and any other fields go back to
        // their defaults. Example: generation 3, revision 7 becomes generation 4, revision 8, and
        // later events passing generation 3 are ignored as stale.
        val next = PluginSessionSnapshot(
            state = PluginSessionState.PREPARING_RESOURCES,
            generation = previous.generation + 1,
            revision = previous.revision + 1,
        )
        mutableSnapshot.value = next
        record(previous, next, "reload_requested", actionId, TransitionOutcome.APPLIED, next.generation)
        next.generation
    }

    suspend fun bridgeDisconnected(
        generation: Long = snapshot.value.generation,
        actionId: String? = null,
    ): TransitionOutcome = transition(
        generation = generation,
        actionId = actionId,
        event = "bridge_disconnected",
        allowedFrom = setOf(PluginSessionState.READY),
        to = PluginSessionState.DEGRADED,
    )

    /**
     * Only the pre-visible states can fail this way. Once the session is visible, problems lead to
     * DEGRADED or to closing instead.
     */
    suspend fun failBeforeVisible(
        reasonCode: String,
        generation: Long = snapshot.value.generation,
        actionId: String? = null,
    ): TransitionOutcome {
        // Checked before taking the lock, so a bad code throws IllegalArgumentException and
        // nothing is recorded. For example, "bridge_timeout" passes, while "Timeout", "" or a
        // 65-character code throw.
        require(reasonCode.isSafeReasonCode()) {
            "Plugin Session reason code is invalid"
        }
        return transition(
            generation = generation,
            actionId = actionId,
            event = "session_failed",
            allowedFrom = PreVisibleStates,
            to = PluginSessionState.FAILED,
            failureCode = reasonCode,
        )
    }

    suspend fun beginLeaving(
        generation: Long = snapshot.value.generation,
        actionId: String? = null,
    ): TransitionOutcome = transition(
        generation = generation,
        actionId = actionId,
        event = "leave_requested",
        allowedFrom = VisibleStates,
        to = PluginSessionState.LEAVING,
    )

    suspend fun beginClosing(
        generation: Long = snapshot.value.generation,
        actionId: String? = null,
    ): TransitionOutcome = transition(
        generation = generation,
        actionId = actionId,
        event = "close_started",
        allowedFrom = PluginSessionState.entries.filter {
            // Recomputed from all enum entries on each call, so FAILED, LEAVING and any state
            // added later can start closing. A second close while already CLOSING or CLOSED is
            // rejected.
            it != PluginSessionState.CLOSED && it != PluginSessionState.CLOSING
        }.toSet(),
        to = PluginSessionState.CLOSING,
    )

    suspend fun closed(
        generation: Long = snapshot.value.generation,
        actionId: String? = null,
    ): TransitionOutcome = transition(
        generation = generation,
        actionId = actionId,
        event = "close_completed",
        allowedFrom = setOf(PluginSessionState.CLOSING),
        to = PluginSessionState.CLOSED,
    )

    private suspend fun transition(
        generation: Long,
        actionId: String?,
        event: String,
        allowedFrom: Set<PluginSessionState>,
        to: PluginSessionState,
        failureCode: String? = null,
    ): TransitionOutcome = mutex.withLock {
        val previous = mutableSnapshot.value
        // The generation check comes before the state check, so a stale request is reported as
        // IGNORED_STALE even when its state would also be invalid.
        if (generation != previous.generation) {
            record(previous, previous, event, actionId, TransitionOutcome.IGNORED_STALE, generation)
            return@withLock TransitionOutcome.IGNORED_STALE
        }
        if (previous.state !in allowedFrom) {
            record(previous, previous, event, actionId, TransitionOutcome.REJECTED_INVALID, generation)
            return@withLock TransitionOutcome.REJECTED_INVALID
        }
        // Generation is kept. failureCode is overwritten with the argument, which is null for
        // every event except session_failed, so any later transition clears an earlier failure
        // code.
        val next = previous.copy(
            state = to,
            revision = previous.revision + 1,
            failureCode = failureCode,
        )
        mutableSnapshot.value = next
        // Recording happens while the lock is still held, so observer entries arrive in the same
        // order as the state changes.
        record(previous, next, event, actionId, TransitionOutcome.APPLIED, generation)
        TransitionOutcome.APPLIED
    }

    private fun record(
        previous: PluginSessionSnapshot,
        next: PluginSessionSnapshot,
        event: String,
        actionId: String?,
        outcome: TransitionOutcome,
        requestGeneration: Long,
    ) {
        // best-effort：diagnostics 失败不影响状态。
        try {
            // requestGeneration is the caller's value, so stale records show which generation the
            // request came from, while stateRevision shows the revision of the snapshot after the
            // event.
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = MachineId,
                    machineVersion = MachineVersion,
                    actionId = actionId,
                    fromState = previous.state.diagnosticName(),
                    event = event,
                    toState = next.state.diagnosticName(),
                    outcome = outcome,
                    stateRevision = next.revision,
                    requestGeneration = requestGeneration,
                    accountGeneration = target.accountGeneration,
                    flags = mapOf(
                        "surface" to surfaceType.name.lowercase(),
                        "content_visible" to next.state.contentVisible.toString(),
                        "bridge_ready" to next.state.bridgeReady.toString(),
                        "package_hash" to packageIdentityHash,
                        "failure_code" to (next.failureCode ?: "none"),
                    ),
                ),
            )
        } catch (e: Exception) {
        }
    }

    private companion object {
        const val MachineId = "plugin_session"
        const val MachineVersion = 1
        /**
         * The source states for failBeforeVisible, covering everything before the document has
         * been verified.
         */
        val PreVisibleStates = setOf(
            PluginSessionState.CREATED,
            PluginSessionState.PREPARING_RESOURCES,
            PluginSessionState.LOADING_DOCUMENT,
            PluginSessionState.VERIFYING_DOCUMENT,
        )
        val VisibleStates = setOf(
            PluginSessionState.VISIBLE,
            PluginSessionState.READY,
            PluginSessionState.DEGRADED,
        )
        /**
         * FAILED is included so a session that failed before becoming visible can be restarted
         * through reload.
         */
        val ReloadableStates = VisibleStates + PluginSessionState.FAILED
    }
}

/**
 * Lowercases the enum constant name, for example READY becomes "ready", for the fromState and
 * toState fields of the descriptor.
 */
private fun PluginSessionState.diagnosticName(): String = name.lowercase()

/**
 * Accepts 1 to 64 characters, each a lowercase letter, a digit or an underscore. Char.isLowerCase
 * also accepts non-ASCII lowercase letters.
 */
private fun String.isSafeReasonCode(): Boolean =
    length in 1..64 && all { it.isLowerCase() || it.isDigit() || it == '_' }
