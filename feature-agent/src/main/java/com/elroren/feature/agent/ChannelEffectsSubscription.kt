package com.elroren.feature.agent

import androidx.compose.runtime.MutableState
import com.elroren.domain.device.AgentChannel
import kotlinx.coroutines.CoroutineScope

private class ChannelEffectsSubscription(
    private val store: ChannelStore,
    private val onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    private val productTrackingReporter: AgentChannelProductTrackingReporter,
    private val authSheetItem: MutableState<AgentChannel?>,
    private val wechatItem: MutableState<AgentChannel?>,
    private val cancelConfirmItem: MutableState<AgentChannel?>,
    private val manageSheetItem: MutableState<AgentChannel?>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // collect suspends until the effects flow completes or the caller is cancelled; one
        // collector handles every effect and receives the four sheet states and the feedback
        // callback.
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
