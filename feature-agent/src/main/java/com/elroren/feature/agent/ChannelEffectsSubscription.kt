/*
 * Bridges the channel store's effects flow to the screen's feedback callback and sheet states. The
 * subscription collects store.effects with a collector that holds the same MutableState holders
 * the screen writes when it opens a sheet or dialog. Setting a holder to null from an effect
 * therefore closes the matching UI. Collection suspends for as long as the effect flow runs.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.MutableState
import com.elroren.domain.device.AgentChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

private class ChannelEffectsSubscription(
    private val store: ChannelStore,
    private val onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    private val productTrackingReporter: AgentChannelProductTrackingReporter,
    private val authSheetItem: MutableState<AgentChannel?>,
    private val wechatItem: MutableState<AgentChannel?>,
    private val cancelConfirmItem: MutableState<AgentChannel?>,
    private val manageSheetItem: MutableState<AgentChannel?>,
) {
    /**
     * Each call starts a new collection with a new collector and suspends until the flow ends or
     * the coroutine is cancelled.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        store.effects.collect(
            ChannelEffectCollector(
                onShowFeedback = onShowFeedback,
                productTrackingReporter = productTrackingReporter,
                authSheetItem = authSheetItem,
                wechatItem = wechatItem,
                cancelConfirmItem = cancelConfirmItem,
                manageSheetItem = manageSheetItem,
            ),
        )
    }
}

/**
 * Applies the channel store's effects to the page's sheet states, as the channel screen does:
 * feedback goes to the callback, a finished authorization closes its sheet and the WeChat QR
 * dialog, and a finished cancellation closes its dialog and the management sheet.
 */
private class ChannelEffectCollector(
    private val onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    private val productTrackingReporter: AgentChannelProductTrackingReporter,
    private val authSheetItem: MutableState<AgentChannel?>,
    private val wechatItem: MutableState<AgentChannel?>,
    private val cancelConfirmItem: MutableState<AgentChannel?>,
    private val manageSheetItem: MutableState<AgentChannel?>,
) : FlowCollector<ChannelEffect> {
    override suspend fun emit(value: ChannelEffect) {
        when (value) {
            is ChannelEffect.ShowFeedback -> onShowFeedback(value.kind, value.message)
            is ChannelEffect.AuthorizationSucceeded -> {
                // Both holders are cleared because opening a channel sets only one of them: the QR
                // dialog for WeChat channels, the auth sheet for any other. Nulling the unused one
                // has no visible effect.
                authSheetItem.value = null
                wechatItem.value = null
            }
            is ChannelEffect.AuthorizationCancelled -> {
                // Closes both the confirmation dialog and the management sheet, so neither keeps
                // showing the channel whose authorization was cancelled.
                cancelConfirmItem.value = null
                manageSheetItem.value = null
            }
        }
    }
}
