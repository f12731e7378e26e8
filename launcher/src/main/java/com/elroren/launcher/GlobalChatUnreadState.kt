package com.elroren.launcher

import com.elroren.domain.conversation.GlobalUnreadState
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** A repository whose cached data is reloaded when the app comes back to the foreground. */
internal interface RefreshableDependency {
    suspend fun refresh()
}

/** The chat unread counts of one account ([accountId] null before the first refresh). */
internal data class GlobalChatUnreadSnapshot(
    val accountId: String? = null,
    val unread: GlobalUnreadState = GlobalUnreadState(),
)

/**
 * The chat unread total shown across the app, loaded through [load] for the account last refreshed.
 * A failed load keeps the previous value.
 */
internal class GlobalChatUnreadState(
    private val load: suspend () -> Result<GlobalUnreadState>,
) {
    private val mutableSnapshot = MutableStateFlow(GlobalChatUnreadSnapshot())
    val snapshot: StateFlow<GlobalChatUnreadSnapshot> = mutableSnapshot.asStateFlow()
    private var resumeJob: Job? = null

    suspend fun refresh(accountId: String) {
        if (mutableSnapshot.value.accountId != accountId) {
            // Another account's count is never shown under this one.
            mutableSnapshot.value = GlobalChatUnreadSnapshot(accountId = accountId)
        }
        load().onSuccess { loaded ->
            if (mutableSnapshot.value.accountId == accountId) {
                mutableSnapshot.value = GlobalChatUnreadSnapshot(accountId, loaded)
            }
        }
    }

    /** Each return to the foreground refreshes [dependencies], then the unread total. */
    fun bindResumeRefresh(scope: CoroutineScope, dependencies: List<RefreshableDependency>) {
        resumeJob?.cancel()
        resumeJob = scope.launch {
            CozeAppRecoverySignals.state
                .map { it.isForeground }
                .distinctUntilChanged()
                .filter { it }
                .collect {
                    dependencies.forEach { dependency -> runCatching { dependency.refresh() } }
                    mutableSnapshot.value.accountId?.let { refresh(it) }
                }
        }
    }
}
