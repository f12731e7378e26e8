package com.elroren.feature.schedule

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.elroren.domain.schedule.ScheduleStarter

/**
 * ScheduleScreen 主内容区渲染器。
 *
 * @property timezone 时区。
 * @property scheduleStarters 日程启动项列表。
 * @property trackingClawId 当前日程页追踪上下文的 clawId。
 * @property productTrackingReporter 日程页产品追踪上报器。
 * @property store 页面业务 store。
 * @property onRenderDiagnostic 渲染诊断回调。
 * @property bottomNavigationContentInset 底部导航内容避让高度。
 * @property uiState 当前页面 UI 状态读取器。
 */
internal class ScheduleMainContentSlot(
    private val timezone: String,
    private val scheduleStarters: List<ScheduleStarter>,
    private val trackingClawId: String,
    private val productTrackingReporter: ScheduleProductTrackingReporter,
    private val store: ScheduleScreenStore,
    private val onRenderDiagnostic: (String) -> Unit,
    private val bottomNavigationContentInset: Dp,
    private val uiState: State<ScheduleScreenUiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading the State here, inside composition, makes this slot recompose whenever the UI
        // state changes.
        val state = uiState.value
        ScheduleMainContent(
            state = state,
            timezone = timezone,
            scheduleStarters = scheduleStarters,
            onIntent = { intent ->
                dispatchIntent(trackingClawId, productTrackingReporter, store, intent)
            },
            onRenderDiagnostic = onRenderDiagnostic,
            bottomNavigationContentInset = bottomNavigationContentInset,
            modifier = Modifier.fillMaxSize(),
        )
    }

    /**
     * 统一收口 UI intent 的产品追踪和 store 派发。
     *
     * @param trackingClawId 当前页面追踪上下文的 clawId。
     * @param productTrackingReporter 产品追踪上报器。
     * @param store 页面业务状态容器。
     * @param intent 来自 Compose 页面内容区的用户交互。
     */
    private fun dispatchIntent(
        trackingClawId: String,
        productTrackingReporter: ScheduleProductTrackingReporter,
        store: ScheduleScreenStore,
        intent: ScheduleScreenIntent,
    ) {
        // Tracking is reported before the store sees the intent. Intents that map to no tracking
        // event skip reporting only.
        scheduleTrackingEventForIntent(intent = intent, clawId = trackingClawId)?.let { event ->
            productTrackingReporter.reportSafely(event)
        }
        // Every intent reaches the store, whether or not it was tracked.
        store.dispatch(intent)
    }
}
