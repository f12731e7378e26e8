/*
 * Collects the effects of the builder message queue and shows a toast for each one. A successful
 * enqueue also sends a query-submit tracking event marked as queued. The reporter is read through
 * State at emit time, so the current reporter is used. The project type is read from projectInfo
 * at that same moment and may be null.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.coding.CodingProjectInfo
import com.elroren.ui.components.toast.CozeToastManager

import kotlinx.coroutines.flow.FlowCollector

internal class CodingBuilderMessageQueueEffectCollector(
    private val productTrackingReporterState: State<CodingProductTrackingReporter>,
    private val projectId: String,
    private val projectInfo: MutableState<CodingProjectInfo?>,
) : FlowCollector<CodingBuilderMessageQueueEffect> {
    override suspend fun emit(effect: CodingBuilderMessageQueueEffect) {
        when (effect) {
            is CodingBuilderMessageQueueEffect.Success -> {
                CozeToastManager.showText(effect.message)
                // Only Enqueue intents are tracked. Other successful intents show just the toast.
                val queueIntent = effect.intent as? CodingBuilderMessageQueueIntent.Enqueue
                if (queueIntent != null) {
                    // The messageId comes from the last item of the queue returned with the
                    // effect, and is null when that queue is empty.
                    productTrackingReporterState.value.safeReport(
                        codingQuerySubmitEvent(
                            projectId = projectId,
                            projectType = projectInfo.value?.type,
                            fromVoice = queueIntent.fromVoice,
                            messageId = effect.queue.items.lastOrNull()?.messageId,
                            queued = true,
                        ),
                    )
                }
            }
            is CodingBuilderMessageQueueEffect.Error -> {
                CozeToastManager.showError(effect.message)
            }
        }
    }
}
