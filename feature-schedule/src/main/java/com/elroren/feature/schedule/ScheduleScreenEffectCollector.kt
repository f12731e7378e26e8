/*
 * Turns one-time screen effects from the store into host callbacks, toasts and, for create
 * submissions, a result sent back to the same store. Each effect is handled as emit receives it.
 * Message effects show a toast, and the create, date-change and back effects call the matching
 * host lambda. Opening a detail prefers the structured request callback and falls back to the
 * split-argument callback. A create submission runs the host's suspend submit callback, or falls
 * back to handling by target, and every outcome except cancellation is dispatched back to the
 * store.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleDate
import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

/**
 * 收集日程页一次性事件并转换为导航/Toast 动作。
 *
 * @property onCreateSchedule Agent 级创建导航。
 * @property onSelectedDateChange 通知宿主日期选择变化。
 * @property onBack 返回动作。
 * @property onOpenDetailRequest 结构化详情导航请求。
 * @property onOpenDetail 以拆分参数打开详情的导航回调。
 * @property onCreateScheduleSubmit 宿主提供的创建提交回调。
 * @property store 接收一次性创建提交结果的 store。
 */
internal class ScheduleScreenEffectCollector(
    private val onCreateSchedule: (String) -> Unit,
    private val onSelectedDateChange: (ScheduleDate) -> Unit,
    private val onBack: () -> Unit,
    private val onOpenDetailRequest: ((ScheduleDetailRequest) -> Unit)?,
    private val onOpenDetail: (
        scheduleId: String,
        source: String,
        instanceStartMillis: String?,
        instanceEndMillis: String?,
        instanceActualStartMillis: String?,
        statusOverride: ScheduleStatus?,
        commandClawId: String?,
    ) -> Unit,
    private val onCreateScheduleSubmit: (suspend (ScheduleCreateSubmission) -> Result<Unit>)?,
    private val store: ScheduleScreenStore,
) : FlowCollector<ScheduleScreenEffect> {
    override suspend fun emit(value: ScheduleScreenEffect) {
        when (value) {
            is ScheduleScreenEffect.ShowMessage -> CozeToastManager.showText(value.message)
            is ScheduleScreenEffect.CreateSchedule -> onCreateSchedule(value.clawId)
            is ScheduleScreenEffect.SelectedDateChanged -> onSelectedDateChange(value.date)
            ScheduleScreenEffect.NavigateBack -> onBack()
            is ScheduleScreenEffect.OpenDetail -> {
                val request = value.request
                val onDetailRequest = onOpenDetailRequest
                // When a structured handler is set, the split-argument callback is never called
                // for this effect.
                if (onDetailRequest != null) {
                    onDetailRequest(request)
                } else {
                    // The source maps Management to "management" and any other source to
                    // "calendar". Millis values become strings and null stays null. A null
                    // commandTarget gives null for both the start millis and commandClawId.
                    onOpenDetail(
                        request.scheduleId,
                        if (request.source == ScheduleDetailSource.Management) "management" else "calendar",
                        request.commandTarget?.instanceStartMillis?.toString(),
                        request.instanceEndMillis?.toString(),
                        request.instanceActualStartMillis?.toString(),
                        request.statusOverride,
                        request.commandTarget?.commandClawId,
                    )
                }
            }
            is ScheduleScreenEffect.SubmitCreate -> {
                val result = try {
                    // The elvis branch runs only when no submit callback was given, since the
                    // callback itself returns a non-null Result.
                    onCreateScheduleSubmit?.invoke(value.submission)
                        ?: when (val target = value.submission.target) {
                            is ScheduleTarget.Agent -> {
                                // An Agent target reuses the create navigation and counts as
                                // success at once; a Project target always fails.
                                onCreateSchedule(target.clawId)
                                Result.success(Unit)
                            }
                            is ScheduleTarget.Project -> Result.failure(
                                UnsupportedOperationException("项目日程创建导航能力未接入"),
                            )
                        }
                } catch (error: CancellationException) {
                    // Rethrowing keeps coroutine cancellation propagating, so it is not reported
                    // as a failed submission.
                    throw error
                } catch (error: Exception) {
                    // Any other exception becomes a failure, so the store still receives a
                    // finished intent.
                    Result.failure(error)
                }
                // The message is the exception's message, so it is null on success or when the
                // exception has none.
                store.dispatch(
                    ScheduleScreenIntent.CreateSubmissionFinished(
                        success = result.isSuccess,
                        message = result.exceptionOrNull()?.message,
                    ),
                )
            }
        }
    }
}
