/*
 * Holds a process-wide bridge for inbound external share diagnostics and the adapter that sends
 * them to Slardar. Host calls pass flat strings, which are mapped into ExternalShareTechnicalEvent
 * and sent through the shared bridge. Events reported before a reporter is bound are therefore
 * buffered and replayed later. The production reporter turns each event into categories, metrics
 * and an error, then calls info or error by level. reportSafely swallows any Throwable a reporter
 * throws.
 */
package com.elroren.launcher

import com.elroren.domain.share.InboundShareAction
import com.elroren.runtime.stability.CozeSlardarReporter

const val ExternalShareApplyFilesFailureMessage = "[use-share-file] useShareFiles error"
const val ExternalShareAuthenticationCheckedMessage = "[use-received-file] login & session check completed"
const val ExternalShareBatchReadFailureMessage = "批量读取分享文件失败"
const val ExternalShareCheckFinishedMessage = "[use-received-file] finishReceivedFileCheck"
const val ExternalShareCheckResolvedMessage = "[use-received-file] checkSendIntentReceived resolved"
const val ExternalShareDuplicateMessage = "[use-received-file] duplicate intent detected, skipping"
const val ExternalShareHandleLinkMessage = "[use-received-file] handleSharedLink calling readSharedFiles"
const val ExternalShareHandleLocalFilesMessage = "[use-received-file] handleLocalFiles calling readSharedFiles"
const val ExternalShareItemsClassifiedMessage = "[use-received-file] intent items classified"
const val ExternalShareLinksExtractedMessage = "[use-received-file] extracted http links from rawValue"
const val ExternalShareListenerTriggeredMessage = "[use-received-file] sendIntentListener triggered"
const val ExternalShareReadSingleFileFailureMessage = "readSingleSharedFile failed"
const val ExternalShareResultStartMessage = "[use-received-file] handleReceivedIntentResult start"
const val ExternalShareSendIntentFailureMessage = "[use-received-file] SendIntent error"
const val ExternalShareUploadTaskFileFailureMessage = "uploadTaskFile error"

/** 外部分享技术诊断的进程内单例桥。 */
private val externalShareTechnicalDiagnosticBridge = ExternalShareTechnicalDiagnosticBridge()

/**
 * Default queue size for the singleton bridge; beyond it the oldest buffered events are dropped.
 */
internal const val ExternalSharePendingDiagnosticCapacity = 32

/**
 * Replays buffered events synchronously on the calling thread before returning.
 */
fun bindExternalShareTechnicalReporter(reporter: ExternalShareTechnicalReporter) {
    externalShareTechnicalDiagnosticBridge.bind(reporter)
}

/**
 * Has no effect when another reporter has been bound since.
 */
fun clearExternalShareTechnicalReporter(reporter: ExternalShareTechnicalReporter) {
    externalShareTechnicalDiagnosticBridge.clear(reporter)
}

/**
 * 上报宿主传入的外部分享诊断。
 *
 * 动作字符串映射为 [InboundShareAction]，无法识别时为 null；文件数不小于 0；
 * 空白的错误消息视为没有错误。
 */
fun reportExternalShareHostDiagnostic(
    message: String,
    isError: Boolean,
    platform: String,
    phase: String,
    outcome: String,
    action: String,
    fileCount: Int,
    hasText: Boolean,
    errorMessage: String
) {
    // Underscore and hyphen spellings map to the same action, and any other string, including
    // empty, gives null. A blank errorMessage such as "  " yields no error, and a fileCount of -3
    // is sent as 0.
    reportExternalShareTechnicalEvent(
        ExternalShareTechnicalEvent(
            title = message,
            level = if (isError) ExternalShareTechnicalLevel.Error else ExternalShareTechnicalLevel.Info,
            platform = platform,
            stage = phase,
            outcome = outcome,
            requestAction = when (action) {
                "create_task", "create-task" -> InboundShareAction.CreateTask
                "add_favorites", "add-favorites" -> InboundShareAction.AddFavorites
                else -> null
            },
            fileCount = fileCount.coerceAtLeast(0),
            hasText = hasText,
            error = errorMessage
                .takeIf { it.isNotBlank() }
                ?.let(::ExternalShareHostException)
        )
    )
}

/**
 * Uses the same action mapping as the host diagnostic, but the level is always Error and the given
 * Throwable is kept.
 */
fun reportExternalShareHostError(
    message: String,
    platform: String,
    phase: String,
    outcome: String,
    action: String,
    fileCount: Int,
    hasText: Boolean,
    error: Throwable
) {
    reportExternalShareTechnicalEvent(
        ExternalShareTechnicalEvent(
            title = message,
            level = ExternalShareTechnicalLevel.Error,
            platform = platform,
            stage = phase,
            outcome = outcome,
            requestAction = when (action) {
                "create_task", "create-task" -> InboundShareAction.CreateTask
                "add_favorites", "add-favorites" -> InboundShareAction.AddFavorites
                else -> null
            },
            fileCount = fileCount.coerceAtLeast(0),
            hasText = hasText,
            error = error
        )
    )
}

/**
 * Events go straight to the bound reporter, or are queued when none is bound.
 */
fun reportExternalShareTechnicalEvent(event: ExternalShareTechnicalEvent) {
    externalShareTechnicalDiagnosticBridge.report(event)
}

/** 将外部分享技术诊断事件适配为 Slardar 上报；错误经隐私安全转换后提交。 */
fun createCozeProductionExternalShareTechnicalReporter(
    slardar: CozeSlardarReporter
): ExternalShareTechnicalReporter = ExternalShareTechnicalReporter { event ->
    val categories = mapOf(
        "module" to "file_transfer",
        "scene" to "inbound_external_share",
        "platform" to event.platform,
        "phase" to event.stage,
        "outcome" to event.outcome,
        "action" to externalShareDiagnosticValue(event.requestAction),
        "has_text" to event.hasText.toString()
    ) + event.attributes
    // Event attributes and metrics are added last, so a key such as file_count among them
    // overrides the built-in value.
    val metrics = mapOf(
        "file_count" to event.fileCount
    ) + event.metrics
    // When the event has no error, a fixed type name and an exception built from platform, stage
    // and outcome stand in.
    val errorType = event.error?.privacySafeTelemetryErrorType()
        ?: "ExternalSharePlatformException"
    val error = event.error?.toPrivacySafeTelemetryError()
        ?: ExternalSharePlatformException(event.platform, event.stage, event.outcome)
    when (event.level) {
        ExternalShareTechnicalLevel.Info -> slardar.info(
            message = event.title,
            metrics = metrics,
            categories = categories
        )
        // Only error reports carry error_type, which is appended after the attributes, so it wins
        // over an attribute of the same name.
        ExternalShareTechnicalLevel.Error -> slardar.error(
            message = event.title,
            error = error,
            metrics = metrics,
            categories = categories + ("error_type" to errorType)
        )
    }
}

/**
 * Any Throwable from the reporter, Errors included, is caught, so a failing reporter never breaks
 * the caller or a queue drain.
 */
internal fun reportSafely(
    reporter: ExternalShareTechnicalReporter,
    event: ExternalShareTechnicalEvent
) {
    try {
        reporter.report(event)
    } catch (_: Throwable) {
        // 忽略上报异常
    }
}

/**
 * Reverses the host action mapping using the underscore spelling; null becomes unselected.
 */
fun externalShareDiagnosticValue(action: InboundShareAction?): String = when (action) {
    null -> "unselected"
    InboundShareAction.CreateTask -> "create_task"
    InboundShareAction.AddFavorites -> "add_favorites"
}
