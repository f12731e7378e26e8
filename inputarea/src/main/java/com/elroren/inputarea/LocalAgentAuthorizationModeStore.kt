/*
 * Keeps per-key authorization modes and dangerous-confirm skip flags in a StateFlow, loads them
 * from storage once, and writes each change back in the background. Setters update the in-memory
 * state right away and then call persist, which launches a write of the whole encoded state. After
 * close, the setters, persist and initialize do nothing.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LocalAgentAuthorizationModeStore(
    private val storage: AuthorizationModeStorage,
) {
    /**
     * SupervisorJob keeps one failed write from cancelling the scope, so later writes still run.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + InputAreaBackgroundDispatcher,
    )
    private val mutableState = MutableStateFlow(AuthorizationModeState())
    private var initialized = false
    private var closed = false

    val state: StateFlow<AuthorizationModeState> = mutableState.asStateFlow()

    suspend fun initialize() {
        if (closed || initialized) {
            return
        }
        // Set before the suspending read, so a second call made during the read returns at once.
        initialized = true
        val before = mutableState.value
        val raw = storage.getItem("local-agent-authorization-mode")
        val persisted = raw?.let(::decodeAuthorizationModeState)
        // Stored data that is missing or doesn't decode leaves the in-memory state as it is.
        // A change made while the read was pending also keeps the in-memory state.
        if (persisted != null) {
            mutableState.compareAndSet(before, persisted)
        }
    }

    /**
     * A null key, or a key with no stored mode, falls back to the family default; getValue throws
     * if the defaults lack that family.
     */
    fun getMode(
        key: String?,
        family: LocalAgentAuthorizationFamily = LocalAgentAuthorizationFamily.Codex,
    ): LocalAgentAuthorizationMode =
        key?.let { mutableState.value.modes[it] }
            ?: DEFAULT_LOCAL_AGENT_AUTHORIZATION_MODE.getValue(family)

    fun setMode(key: String, mode: LocalAgentAuthorizationMode) {
        if (closed) {
            return
        }
        mutableState.value = mutableState.value.copy(
            modes = mutableState.value.modes + (key to mode),
        )
        persist()
    }

    fun isDangerousConfirmSkipped(key: String?): Boolean =
        key != null && mutableState.value.dangerousConfirmSkipped[key] == true

    fun setDangerousConfirmSkipped(key: String, skipped: Boolean) {
        if (closed) {
            return
        }
        mutableState.value = mutableState.value.copy(
            dangerousConfirmSkipped = mutableState.value.dangerousConfirmSkipped + (key to skipped),
        )
        persist()
    }

    private fun persist() {
        if (closed) {
            return
        }
        // Taken before launch, so the write holds the state as it was right after this change.
        val snapshot = mutableState.value
        scope.launch {
            storage.setItem(
                "local-agent-authorization-mode",
                encodeAuthorizationModeState(snapshot),
            )
        }
    }

    fun close() {
        if (closed) {
            return
        }
        closed = true
        // Cancels pending writes, and the store cannot be reopened.
        scope.cancel()
    }
}
