/*
 * Checks whether account unregistration may start and reports the answer as one-shot effects.
 * Dispatch sets checking, runs the repository call in a child scope, clears checking, and sends
 * OpenUnregister or ShowMessage. Intents are dropped while checking is true. After close, intents
 * and late results are ignored.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.AccountUnregisterEntry
import com.elroren.domain.auth.AuthRepository
import com.elroren.ui.architecture.FeatureStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class AccountUnregisterEntryStore(
    scope: CoroutineScope,
    private val authRepository: AuthRepository,
) : FeatureStore<AccountUnregisterEntryUiState, AccountUnregisterEntryIntent, AccountUnregisterEntryEffect> {

    /**
     * Parenting this job to the caller's job lets parent cancellation reach the store while close
     * cancels only the store's own work.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)

    private val mutableState = MutableStateFlow(AccountUnregisterEntryUiState())
    private val effectChannel = Channel<AccountUnregisterEntryEffect>(Channel.BUFFERED)

    override val state: StateFlow<AccountUnregisterEntryUiState> = mutableState.asStateFlow()
    override val effects: Flow<AccountUnregisterEntryEffect> = effectChannel.receiveAsFlow()

    private var closed = false

    override fun dispatch(intent: AccountUnregisterEntryIntent) {
        // Repeat taps are ignored: a second OpenUnregister before the first result returns here.
        if (closed || mutableState.value.checking) return
        when (intent) {
            AccountUnregisterEntryIntent.OpenUnregister -> openUnregister()
        }
    }

    override fun close() {
        if (closed) return
        closed = true
        // Cancelling stops a pending check, and closing the channel ends the effects flow.
        storeJob.cancel()
        effectChannel.close()
    }

    private fun openUnregister() {
        // Set before launching, so a dispatch that arrives before the coroutine runs already sees
        // checking and is ignored.
        mutableState.value = mutableState.value.copy(checking = true)
        storeScope.launch {
            val result = try {
                authRepository.checkAccountUnregisterEntry()
            } catch (e: CancellationException) {
                // Cancellation must propagate rather than be reported as a failure
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            // A result that arrives after close is discarded, so nothing is written to the closed
            // store.
            if (closed) return@launch
            mutableState.value = mutableState.value.copy(checking = false)
            result.fold(
                onSuccess = { entry ->
                    when (entry) {
                        AccountUnregisterEntry.Allowed -> {
                            // trySend does not suspend; if the buffer is full or the channel is
                            // closed, the effect is dropped.
                            effectChannel.trySend(AccountUnregisterEntryEffect.OpenUnregister)
                        }

                        is AccountUnregisterEntry.Blocked -> {
                            effectChannel.trySend(AccountUnregisterEntryEffect.ShowMessage(entry.message))
                        }
                    }
                },
                onFailure = {
                    effectChannel.trySend(AccountUnregisterEntryEffect.ShowMessage("获取用户信息失败!"))
                },
            )
        }
    }
}
