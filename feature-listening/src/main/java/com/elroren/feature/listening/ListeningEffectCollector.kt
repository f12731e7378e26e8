/*
 * Routes each listening effect to UI state: messages go to a toast, history changes bump the
 * entry's refresh revision, and a replacement start is stored with its dialog shown.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.MutableState
import com.elroren.domain.listening.ListeningStartRequest
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.flow.FlowCollector

internal class ListeningEffectCollector<T>(
    private val entry: ListeningApplicationEntry,
    private val replacementStart: MutableState<ListeningStartRequest?>,
    private val replacementDialogVisible: MutableState<Boolean>,
) : FlowCollector<ListeningEffect> {
    override suspend fun emit(effect: ListeningEffect) {
        when (effect) {
            is ListeningEffect.ShowMessage -> CozeToastManager.showText(effect.message)
            ListeningEffect.HistoryChanged -> entry.historyRefreshRevision++
            is ListeningEffect.ReopenReplacementStart -> {
                // The request is stored before the dialog flag is set, so the dialog finds it when
                // shown.
                replacementStart.value = effect.request
                replacementDialogVisible.value = true
            }
        }
    }
}
