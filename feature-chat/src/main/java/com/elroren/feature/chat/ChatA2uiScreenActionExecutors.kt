/*
 * Turns A2UI screen actions from chat content into calls on screen-supplied callbacks, and reports
 * failures as a ChatA2uiScreenActionResult that carries a user-facing errorMessage. Most handlers
 * run their open callback through chatA2uiRunScreenCapability and send a tracking event only after
 * that callback returns normally. A CancellationException thrown by a callback is rethrown rather
 * than turned into a message. The "Returned" variants call the matching handler and throw an
 * IllegalStateException (via error or directly) instead of returning an error. Project creation is
 * callback-driven and treats failures reported during the call differently from failures reported
 * afterwards.
 */
package com.elroren.feature.chat

import java.util.concurrent.CancellationException

/**
 * User-facing error texts that the handlers below return as errorMessage.
 */
internal const val ChatA2uiAddDeviceUnavailableMessage = "无法打开添加设备页"
internal const val ChatA2uiCommerceUnavailableMessage = "商业化页面暂不可用"
internal const val ChatA2uiCreateProjectFailedMessage = "创建项目失败"
internal const val ChatA2uiCreateProjectMissingMessage = "创建项目缺少消息信息"
internal const val ChatA2uiMeetingSummaryUnavailableMessage = "会议纪要暂不可用"
internal const val ChatA2uiOpenFileUnavailableMessage = "文件链接不可用"
internal const val ChatA2uiOpenUrlUnavailableMessage = "无法打开链接"
internal const val ChatA2uiPluginPanelUnavailableMessage = "插件已被卸载或面板不存在"
internal const val ChatA2uiProjectBriefUnavailableMessage = "项目简报暂不可用"

internal fun chatA2uiHandleGotoProjectScreenAction(
    action: ChatA2uiGotoProjectAction,
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onOpen: (ChatA2uiGotoProjectAction) -> Unit,
): ChatA2uiScreenActionResult {
    // If onOpen throws, the handler returns early, so no tracking event is sent for a failed open.
    val open = chatA2uiRunScreenCapability { onOpen(action) }
    if (open.isFailure) {
        // A failed open gives a generic message, and no tracking event is sent.
        return ChatA2uiScreenActionResult(errorMessage = "执行失败")
    }
    onTrackInteraction(
        "a2ui_goto_project",
        "a2ui_content",
        chatA2uiGotoProjectInteractionExtra(action),
    )
    return ChatA2uiScreenActionResult()
}

internal fun chatA2uiHandleOpenAddDeviceDialogScreenAction(
    action: ChatA2uiOpenAddDeviceDialogAction,
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onOpen: (ChatA2uiOpenAddDeviceDialogAction) -> Unit,
): ChatA2uiScreenActionResult {
    val open = chatA2uiRunScreenCapability { onOpen(action) }
    if (open.isFailure) {
        return ChatA2uiScreenActionResult(errorMessage = ChatA2uiAddDeviceUnavailableMessage)
    }
    onTrackInteraction(
        "a2ui_open_add_device_dialog",
        "a2ui_content",
        chatA2uiOpenAddDeviceInteractionExtra(action),
    )
    return ChatA2uiScreenActionResult()
}

internal fun chatA2uiHandleOpenFileScreenAction(
    action: ChatA2uiOpenFileAction,
    sourceMessageId: String?,
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onOpen: (ChatAttachmentRoute) -> Unit,
): ChatA2uiScreenActionResult {
    // A null route and a failed open return the same message, so the user sees one error in both
    // cases.
    val route = action.toChatAttachmentRoute(sourceMessageId = sourceMessageId)
        ?: return ChatA2uiScreenActionResult(errorMessage = "文件链接不可用")
    val open = chatA2uiRunScreenCapability { onOpen(route) }
    if (open.isFailure) {
        return ChatA2uiScreenActionResult(errorMessage = "文件链接不可用")
    }
    onTrackInteraction(
        "a2ui_open_file",
        "a2ui_content",
        chatA2uiOpenFileInteractionExtra(route),
    )
    return ChatA2uiScreenActionResult()
}

internal fun chatA2uiHandleOpenMeetingSummaryPanelScreenAction(
    action: ChatA2uiOpenMeetingSummaryPanelAction,
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onOpen: (String) -> Unit,
): ChatA2uiScreenActionResult {
    // Blank ids are rejected after trimming. For example, "  " trims to "", becomes null and
    // returns the error, while " m1 " is passed on and tracked as "m1".
    val meetingId = action.meetingId.trim().ifBlank { null }
        ?: return ChatA2uiScreenActionResult(errorMessage = ChatA2uiMeetingSummaryUnavailableMessage)
    val open = chatA2uiRunScreenCapability { onOpen(meetingId) }
    if (open.isFailure) {
        return ChatA2uiScreenActionResult(errorMessage = ChatA2uiMeetingSummaryUnavailableMessage)
    }
    onTrackInteraction("a2ui_open_meeting_summary_panel", "a2ui_content", mapOf("meeting_id" to meetingId))
    return ChatA2uiScreenActionResult()
}

internal fun chatA2uiHandleOpenProjectBriefPanelScreenAction(
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onOpen: () -> Unit,
): ChatA2uiScreenActionResult {
    // onOpen takes no arguments, so it is passed to chatA2uiRunScreenCapability directly instead
    // of being wrapped in a lambda.
    val open = chatA2uiRunScreenCapability(onOpen)
    if (open.isFailure) {
        return ChatA2uiScreenActionResult(errorMessage = ChatA2uiProjectBriefUnavailableMessage)
    }
    onTrackInteraction("a2ui_open_project_brief_panel", "a2ui_content", emptyMap())
    return ChatA2uiScreenActionResult()
}

internal fun chatA2uiHandleOpenScheduleDetailScreenAction(
    scheduleId: String,
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onOpen: (String) -> Unit,
): ChatA2uiScreenActionResult {
    // scheduleId is passed through as given, with no trimming or blank check.
    val open = chatA2uiRunScreenCapability { onOpen(scheduleId) }
    if (open.isFailure) {
        return ChatA2uiScreenActionResult(errorMessage = "执行失败")
    }
    onTrackInteraction(
        "a2ui_open_schedule_detail",
        "a2ui_content",
        chatA2uiOpenScheduleDetailInteractionExtra(scheduleId),
    )
    return ChatA2uiScreenActionResult()
}

internal fun chatA2uiHandleOpenUpgradeDialogScreenAction(
    action: ChatA2uiOpenUpgradeDialogAction,
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onOpen: (ChatA2uiOpenUpgradeDialogAction) -> Unit,
): ChatA2uiScreenActionResult {
    val open = chatA2uiRunScreenCapability { onOpen(action) }
    if (open.isFailure) {
        return ChatA2uiScreenActionResult(errorMessage = ChatA2uiCommerceUnavailableMessage)
    }
    onTrackInteraction(
        "a2ui_open_upgrade_dialog",
        "a2ui_content",
        chatA2uiOpenUpgradeDialogInteractionExtra(action),
    )
    return ChatA2uiScreenActionResult()
}

internal fun chatA2uiHandleOpenUrlScreenAction(
    url: String,
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onOpen: (String) -> Unit,
): Result<Unit> {
    // The result is returned as a raw Result instead of a ChatA2uiScreenActionResult, so the
    // caller chooses the message to show.
    return chatA2uiRunScreenCapability {
        onOpen(url)
        // Tracking runs inside the guarded block, so an exception from onTrackInteraction also
        // becomes a failed Result.
        onTrackInteraction(
            "a2ui_open_url",
            "a2ui_content",
            chatA2uiOpenUrlInteractionExtra(url),
        )
    }
}

internal fun chatA2uiHandleUpgradeClientScreenAction(
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onShowMessage: (String) -> Unit,
): ChatA2uiScreenActionResult {
    // Nothing here can fail, so the result never carries an errorMessage.
    onTrackInteraction("a2ui_upgrade_client", "a2ui_content", emptyMap())
    onShowMessage("请升级 App")
    return ChatA2uiScreenActionResult()
}

internal fun chatA2uiHandleOpenPointsModalScreenAction(
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onOpen: () -> Unit,
): ChatA2uiScreenActionResult {
    val open = chatA2uiRunScreenCapability(onOpen)
    if (open.isFailure) {
        return ChatA2uiScreenActionResult(errorMessage = ChatA2uiCommerceUnavailableMessage)
    }
    onTrackInteraction("a2ui_open_points_modal", "a2ui_content", emptyMap())
    return ChatA2uiScreenActionResult()
}

internal fun chatA2uiHandleCreateProjectScreenAction(
    action: ChatA2uiCreateAndGotoProjectAction,
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    createProjectFromMessages: (messageIds: List<String>, complete: (Result<Unit>) -> Unit) -> Unit = { _, complete ->
        complete(Result.failure(IllegalStateException(ChatA2uiCreateProjectFailedMessage)))
    },
    onCreateProjectFailure: (String) -> Unit = {},
): ChatA2uiScreenActionResult {
    // The same trimming rule as for meeting ids applies: a blank messageId returns
    // ChatA2uiCreateProjectMissingMessage without calling createProjectFromMessages.
    val messageId = action.messageId.trim().ifBlank { null }
        ?: return ChatA2uiScreenActionResult(errorMessage = ChatA2uiCreateProjectMissingMessage)
    // A cancellation reported while the call is still running is rethrown to the caller;
    // one reported afterwards is dropped.
    var callbackInProgress = true
    // Holds a cancellation that complete reports while createProjectFromMessages is still running.
    // It is rethrown after the try block, because the catch below sees only exceptions that are
    // thrown, not ones passed to complete.
    var callbackFailure: CancellationException? = null
    try {
        // complete may run synchronously inside this call or at a later time. The default
        // createProjectFromMessages reports a failure synchronously, so with default arguments
        // onCreateProjectFailure receives ChatA2uiCreateProjectFailedMessage before this call
        // returns.
        createProjectFromMessages(listOf(messageId)) { result ->
            result.fold(
                onSuccess = {
                    onTrackInteraction(
                        "a2ui_create_and_goto_project",
                        "a2ui_content",
                        chatA2uiCreateAndGotoProjectInteractionExtra(action),
                    )
                },
                onFailure = { error ->
                    if (error is CancellationException) {
                        if (callbackInProgress) {
                            callbackFailure = error
                        }
                    } else {
                        // A non-cancellation failure is reported whenever it arrives, and
                        // ChatA2uiCreateProjectFailedMessage is used when the error has no
                        // message.
                        onCreateProjectFailure(error.message ?: ChatA2uiCreateProjectFailedMessage)
                    }
                },
            )
        }
    } catch (error: CancellationException) {
        // A thrown cancellation propagates unchanged instead of being reported as a failure.
        throw error
    } catch (error: Throwable) {
        // Other thrown exceptions are only reported through onCreateProjectFailure; the returned
        // result still has no errorMessage.
        onCreateProjectFailure(error.message ?: ChatA2uiCreateProjectFailedMessage)
    } finally {
        // This runs in finally so that the flag is cleared even when the call throws. A
        // cancellation passed to complete after this point is ignored.
        callbackInProgress = false
    }
    // The stored cancellation is thrown only after the finally block has run.
    callbackFailure?.let { throw it }
    // Creation failures travel only through onCreateProjectFailure. The result itself is empty
    // unless the messageId was missing.
    return ChatA2uiScreenActionResult()
}

internal fun chatA2uiHandleReturnedGotoProjectScreenAction(
    action: ChatA2uiGotoProjectAction,
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onOpen: (ChatA2uiGotoProjectAction) -> Unit,
) {
    // A non-null errorMessage makes error() throw IllegalStateException with that message; a null
    // one lets the call return normally.
    chatA2uiHandleGotoProjectScreenAction(
        action = action,
        onTrackInteraction = onTrackInteraction,
        onOpen = onOpen,
    ).errorMessage?.let { error(it) }
}

internal fun chatA2uiHandleReturnedOpenAddDeviceDialogScreenAction(
    action: ChatA2uiOpenAddDeviceDialogAction,
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onOpen: (ChatA2uiOpenAddDeviceDialogAction) -> Unit,
) {
    // Like the goto-project variant, this turns a returned errorMessage into a thrown
    // IllegalStateException.
    val result = chatA2uiHandleOpenAddDeviceDialogScreenAction(
        action = action,
        onTrackInteraction = onTrackInteraction,
        onOpen = onOpen,
    )
    result.errorMessage?.let { error(it) }
}

internal fun chatA2uiHandleReturnedOpenFileScreenAction(
    action: ChatA2uiOpenFileAction,
    sourceMessageId: String?,
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onOpen: (ChatAttachmentRoute) -> Unit,
) {
    // A null route and a failed open both surface as the same thrown message.
    val result = chatA2uiHandleOpenFileScreenAction(
        action = action,
        sourceMessageId = sourceMessageId,
        onTrackInteraction = onTrackInteraction,
        onOpen = onOpen,
    )
    result.errorMessage?.let { error(it) }
}

internal fun chatA2uiHandleReturnedOpenMeetingSummaryPanelScreenAction(
    action: ChatA2uiOpenMeetingSummaryPanelAction,
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onOpen: (String) -> Unit,
) {
    // A blank meeting id and a failed open both surface as a thrown IllegalStateException.
    val result = chatA2uiHandleOpenMeetingSummaryPanelScreenAction(
        action = action,
        onTrackInteraction = onTrackInteraction,
        onOpen = onOpen,
    )
    result.errorMessage?.let { error(it) }
}

internal fun chatA2uiHandleReturnedOpenProjectBriefPanelScreenAction(
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onOpen: () -> Unit,
) {
    val result = chatA2uiHandleOpenProjectBriefPanelScreenAction(
        onTrackInteraction = onTrackInteraction,
        onOpen = onOpen,
    )
    result.errorMessage?.let { error(it) }
}

internal fun chatA2uiHandleReturnedOpenScheduleDetailScreenAction(
    scheduleId: String,
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onOpen: (String) -> Unit,
) {
    // Only a failing onOpen can produce an error here, because scheduleId is not validated.
    val result = chatA2uiHandleOpenScheduleDetailScreenAction(
        scheduleId = scheduleId,
        onTrackInteraction = onTrackInteraction,
        onOpen = onOpen,
    )
    result.errorMessage?.let { error(it) }
}

internal fun chatA2uiHandleReturnedOpenUrlScreenAction(
    url: String,
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    onOpen: (String) -> Unit,
) {
    chatA2uiHandleOpenUrlScreenAction(
        url = url,
        onTrackInteraction = onTrackInteraction,
        onOpen = onOpen,
    ).onFailure { failure ->
        if (failure is CancellationException) throw failure
        // Any other failure is wrapped with its original exception kept as the cause. A
        // cancellation was already rethrown unchanged on the line above.
        throw IllegalStateException("无法打开链接", failure)
    }
}

internal fun chatA2uiHandleReturnedCreateProjectScreenAction(
    action: ChatA2uiCreateAndGotoProjectAction,
    onTrackInteraction: (eventName: String, scene: String, extra: Map<String, String>) -> Unit,
    createProjectFromMessages: (messageIds: List<String>, complete: (Result<Unit>) -> Unit) -> Unit = { _, complete ->
        complete(Result.failure(IllegalStateException(ChatA2uiCreateProjectFailedMessage)))
    },
    onCreateProjectFailure: (String) -> Unit = {},
) {
    // Failures reported during the call are thrown; later ones go to onCreateProjectFailure.
    var callbackCompleted = false
    // Holds the last failure message reported before the wrapped call returns, so that message can
    // be thrown to the caller.
    var failureMessage: String? = null
    val result = try {
        chatA2uiHandleCreateProjectScreenAction(
            action = action,
            onTrackInteraction = onTrackInteraction,
            createProjectFromMessages = createProjectFromMessages,
            onCreateProjectFailure = { message ->
                if (callbackCompleted) {
                    // Once the call has finished, no exception can reach the caller, so late
                    // failures are forwarded to the caller's own callback.
                    onCreateProjectFailure(message)
                } else {
                    failureMessage = message
                }
            },
        )
    } finally {
        // This is set in finally, so later reports are forwarded even if the wrapped call threw,
        // for example by rethrowing a cancellation.
        callbackCompleted = true
    }
    // Only a missing messageId produces errorMessage, and it is checked before any captured
    // failure.
    result.errorMessage?.let { error(it) }
    // For example, with the default createProjectFromMessages the failure is reported
    // synchronously, failureMessage becomes ChatA2uiCreateProjectFailedMessage, and that message
    // is thrown here.
    failureMessage?.let { error(it) }
}

internal fun ChatA2uiScreenActionResult.showErrorIfNeeded(
    onShowError: (String) -> Unit,
) {
    // onShowError is called only when an errorMessage is present; a successful result is ignored.
    errorMessage?.let(onShowError)
}

/**
 * Every Throwable except CancellationException is turned into a failed Result, and every handler
 * that opens a screen goes through here.
 */
private inline fun chatA2uiRunScreenCapability(action: () -> Unit): Result<Unit> {
    return try {
        action()
        Result.success(Unit)
    } catch (error: CancellationException) {
        // Cancellation is rethrown so that it reaches the caller instead of being shown to the
        // user as an error message.
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
}
