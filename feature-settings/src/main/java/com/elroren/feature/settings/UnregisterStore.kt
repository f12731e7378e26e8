/*
 * Drives the account-unregister screen: it asks the auth repository for an unregister preparation,
 * keeps the latest successful one, and turns user intents into UI state updates and one-shot
 * effects. Loading starts once on construction, and a recheck runs the same load but also reports
 * its outcome. Submit and the continue intent act only on the stored preparation and never call
 * the repository themselves. State is exposed as a StateFlow, effects go through a buffered
 * channel, and after close every intent is ignored.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.AccountUnregisterPreparation
import com.elroren.domain.auth.AuthRepository
import com.elroren.ui.architecture.FeatureStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

internal class UnregisterStore(
    scope: CoroutineScope,
    private val authRepository: AuthRepository,
) : FeatureStore<UnregisterUiState, UnregisterIntent, UnregisterEffect> {

    /**
     * Child of the caller scope's Job, so cancelling that parent stops the store's work while
     * close cancels only this store; one failed launch does not cancel the others.
     */
    private val storeJob = SupervisorJob(parent = scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    /**
     * Starts with preparing false, overriding the data class default of true; otherwise the guard
     * in prepare would skip the initial Load.
     */
    private val mutableState = MutableStateFlow(UnregisterUiState(preparing = false))
    private val effectChannel = Channel<UnregisterEffect>(capacity = Channel.BUFFERED)
    /**
     * Last successful preparation; a failed recheck leaves the previous value in place.
     */
    private var preparation: AccountUnregisterPreparation? = null
    /**
     * Checked on dispatch and again after the repository call, so a result arriving after close
     * neither updates state nor sends into the closed channel.
     */
    private var closed: Boolean = false

    override val state: StateFlow<UnregisterUiState> = mutableState.asStateFlow()
    /**
     * With receiveAsFlow, each effect reaches only one collector; effects sent while nobody
     * collects wait in the buffer.
     */
    override val effects: Flow<UnregisterEffect> = effectChannel.receiveAsFlow()

    init {
        dispatch(UnregisterIntent.Load)
    }

    override fun dispatch(intent: UnregisterIntent) {
        if (closed) return
        when (intent) {
            UnregisterIntent.Load -> prepare(showResult = false)
            UnregisterIntent.Submit -> submit()
            UnregisterIntent.RecheckVolcano -> prepare(showResult = true)
            UnregisterIntent.ContinueAfterVolcanoCancellation -> openPreparedCancelWebPage()
        }
    }

    override fun close() {
        if (closed) return
        closed = true
        storeJob.cancel()
        effectChannel.close()
    }

    private fun prepare(showResult: Boolean) {
        // A load already in flight absorbs a second Load or recheck, so a recheck requested during
        // loading reports nothing.
        if (mutableState.value.preparing) return
        mutableState.value = mutableState.value.copy(preparing = true)
        storeScope.launch {
            // Cancellation propagates; any other error becomes a failed result.
            val result = try {
                authRepository.prepareAccountUnregister()
            } catch (e: CancellationException) {
                // Rethrown so cancellation from close still ends the coroutine instead of being
                // reported as a failed check.
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            if (closed) return@launch
            result.onSuccess { preparedResult ->
                preparation = preparedResult
                // userInfo is cleared to null for any outcome other than a required cancellation.
                val cancelResult = preparedResult as? AccountUnregisterPreparation.RequiresVolcanoCancellation
                mutableState.value = mutableState.value.copy(
                    preparing = false,
                    notices = preparedResult.notices,
                    userInfo = cancelResult?.userInfo,
                )
                if (showResult) {
                    dispatchRecheckResult(preparedResult)
                }
            }
            result.onFailure {
                mutableState.value = mutableState.value.copy(preparing = false)
                // trySend does not suspend; when the buffer is full or the channel is closed it
                // returns a failure and the message is dropped.
                effectChannel.trySend(UnregisterEffect.ShowMessage("账号状态检测失败，请稍后重试"))
            }
        }
    }

    private fun submit() {
        val currentPreparation = preparation
        // A null preparation means no load has succeeded yet, including after a failed first load.
        if (currentPreparation == null || mutableState.value.preparingSubmit) {
            effectChannel.trySend(UnregisterEffect.ShowMessage("资产校验中，请稍后"))
            return
        }
        // dispatchPreparation only sends effects synchronously, so the flag is back to false
        // before submit returns.
        mutableState.value = mutableState.value.copy(preparingSubmit = true)
        dispatchPreparation(currentPreparation)
        mutableState.value = mutableState.value.copy(preparingSubmit = false)
    }

    private fun dispatchPreparation(preparation: AccountUnregisterPreparation) {
        when (preparation) {
            is AccountUnregisterPreparation.AssetBlocked -> {
                effectChannel.trySend(UnregisterEffect.ShowAssetBlocked)
            }
            is AccountUnregisterPreparation.RequiresVolcanoCancellation -> {
                effectChannel.trySend(UnregisterEffect.ShowVolcanoRequired(preparation.userInfo))
            }
            is AccountUnregisterPreparation.Ready -> {
                effectChannel.trySend(UnregisterEffect.OpenCancelWebPage(preparation.cancelWebViewConfig))
            }
        }
    }

    /**
     * Unlike dispatchPreparation, Ready here shows a cancelled notice instead of opening the page;
     * the page opens later through ContinueAfterVolcanoCancellation.
     */
    private fun dispatchRecheckResult(preparation: AccountUnregisterPreparation) {
        when (preparation) {
            is AccountUnregisterPreparation.Ready -> {
                effectChannel.trySend(UnregisterEffect.ShowVolcanoCancelled)
            }
            is AccountUnregisterPreparation.RequiresVolcanoCancellation -> {
                effectChannel.trySend(UnregisterEffect.ShowVolcanoRequired(preparation.userInfo))
            }
            is AccountUnregisterPreparation.AssetBlocked -> {
                effectChannel.trySend(UnregisterEffect.ShowAssetBlocked)
            }
        }
    }

    private fun openPreparedCancelWebPage() {
        // Does nothing unless the stored preparation is Ready, for example when the recheck still
        // required cancellation.
        val readyPreparation = preparation as? AccountUnregisterPreparation.Ready ?: return
        effectChannel.trySend(UnregisterEffect.OpenCancelWebPage(readyPreparation.cancelWebViewConfig))
    }
}
