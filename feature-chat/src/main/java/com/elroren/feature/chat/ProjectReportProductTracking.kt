package com.elroren.feature.chat

import androidx.compose.runtime.staticCompositionLocalOf
import com.elroren.domain.report.ProjectReportTarget
import java.util.concurrent.CancellationException

/**
 * Static local with a no-op default, so a composition with no provider drops every event instead
 * of failing.
 */
val LocalProjectReportProductTrackingReporter =
    staticCompositionLocalOf { NoopProjectReportProductTrackingReporter }

val NoopProjectReportProductTrackingReporter = ProjectReportProductTrackingReporter { }

/**
 * 功能：生成 ProjectReport 提交成功后的产品埋点事件。
 * 功能简介：上报成功时生成事件，并在 report_msg 字段中记录本次的问题汇总文案；上报失败时不产出埋点。
 * @param succeeded 上报接口是否成功
 * @param reportMessage 本次实际提交或当前界面已有的问题汇总文案
 * @return 上报成功时返回产品埋点事件，否则返回 null
 */
fun projectReportSucceededTrackingEventOrNull(
  succeeded: Boolean,
  reportMessage: String,
): ProjectReportProductTrackingEvent? {
  // Failure yields null, so no event is sent; the message is recorded unchanged, even when empty.
  return if (succeeded) {
    ProjectReportProductTrackingEvent(
      properties = mapOf("report_msg" to reportMessage),
    )
  } else {
    null
  }
}

/**
 * 功能：安全触发页面侧上报产品埋点，避免 reporter 异常打断正常提交链路。
 * 功能简介：先调用 reporter 发送事件；转发过程中的异常会被吞掉，但取消异常会继续抛出。
 * @param event 需要上报的产品埋点语义
 * @return 无返回值，通过 reporter 向外转发埋点语义
 */
fun ProjectReportProductTrackingReporter.reportSafely(
  event: ProjectReportProductTrackingEvent,
) {
  // runCatching also catches cancellation, so that exception is rethrown to keep coroutine
  // cancellation working; all other reporter failures are dropped.
  runCatching {
    report(event)
  }.onFailure { throwable ->
    if (throwable is CancellationException) throw throwable
  }
}

/**
 * Reports a submission's outcome: a success sends the succeed event, whose report_msg names the
 * reported project; a failure sends nothing.
 */
fun ProjectReportProductTrackingReporter.reportSubmitResult(
  target: ProjectReportTarget,
  succeeded: Boolean,
) {
  projectReportSucceededTrackingEventOrNull(
    succeeded = succeeded,
    reportMessage = "${target.type.name}:${target.projectId}",
  )?.let { event -> reportSafely(event) }
}
