/*
 * Routes each detail effect to a toast, a navigation callback, conversation opening or product
 * tracking. Every callback is read through its `State` holder when an effect arrives, so a
 * callback swapped in by recomposition is used for later effects without building a new collector.
 * The run-ready toast cannot suspend in its click handler, so it launches the conversation opening
 * in `scope`.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.State
import com.elroren.domain.schedule.ScheduleExecutionRecord
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.components.toast.ToastAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collects detail effects, reading the latest callbacks from the given `State` holders.
 */
internal class ScheduleDetailEffectCollector(
    private val productTrackingReporter: ScheduleProductTrackingReporter,
    private val scheduleId: String,
    private val fromType: String,
    private val clawId: String,
    private val currentOnScheduleChanged: State<() -> Unit>,
    private val currentOnScheduleDeleted: State<(String) -> Unit>,
    private val currentOnBack: State<() -> Unit>,
    private val currentOnViewConversation: State<suspend (ScheduleExecutionRecord, String?) -> Boolean>,
    private val currentOnNavigateAway: State<() -> Unit>,
    private val scope: CoroutineScope,
    private val uiState: State<ScheduleDetailUiState>
) : FlowCollector<ScheduleDetailEffect> {
  /**
   * Flow collection calls `emit` one effect at a time, so a suspending `ViewConversation` branch
   * holds back later effects until it returns.
   */
  override suspend fun emit(value: ScheduleDetailEffect) {
    when (value) {
      is ScheduleDetailEffect.ShowMessage -> CozeToastManager.showText(value.message)
      // Reading `.value` here picks up whichever lambda the holder contains at this moment, not
      // the one present when the collector was created.
      ScheduleDetailEffect.ScheduleChanged -> currentOnScheduleChanged.value.invoke()
      is ScheduleDetailEffect.ScheduleDeleted -> currentOnScheduleDeleted.value.invoke(value.commandIdentity)
      ScheduleDetailEffect.NavigateBack -> currentOnBack.value.invoke()
      is ScheduleDetailEffect.ViewConversation -> {
        openScheduleExecutionConversation(
          record = value.record,
          commandClawId = value.commandClawId,
          onViewConversation = currentOnViewConversation.value,
          onNavigateAway = currentOnNavigateAway.value
        )
      }
      is ScheduleDetailEffect.RunReady -> {
        // The toast stays up for 3000 ms and offers an action that opens the conversation for this
        // run's record.
        CozeToastManager.show(
          message = "已开始运行",
          duration = 3000L,
          action = ToastAction(
            label = "查看对话",
            onClick = {
              scope.launch {
                // Runs only on click. The callbacks are read at click time, so they may differ
                // from those present when `RunReady` was emitted.
                openScheduleExecutionConversation(
                  record = value.record,
                  commandClawId = value.commandClawId,
                  onViewConversation = currentOnViewConversation.value,
                  onNavigateAway = currentOnNavigateAway.value
                )
              }
            }
          )
        )
      }
      is ScheduleDetailEffect.ProductTracking -> {
        // The current UI state's command target overrides the constructor `clawId`. For example, a
        // target with commandClawId "b" reports "b", while a null target or null id reports the
        // fixed `clawId`.
        productTrackingReporter.reportSafely(
          event = scheduleDetailActionTrackingEvent(
            action = value.action,
            scheduleId = scheduleId,
            itemType = fromType.scheduleTrackingItemType(),
            clawId = uiState.value.commandTarget?.commandClawId ?: clawId
          )
        )
      }
    }
  }
}
