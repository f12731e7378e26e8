/*
 * Builds the callbacks that A2UI cards on the chat screen use, and routes function calls that
 * cards return to those callbacks. Most actions wrap a chatA2uiHandle…ScreenAction helper. The
 * helper gets viewModel::trackA2uiScreenInteraction for analytics and the screen callback to open,
 * and its result is then passed with onShowError to showErrorIfNeeded. Each lambda is held in
 * remember, keyed on what it captures, so it keeps its identity across recompositions until one of
 * those inputs changes. handleChatA2uiReturnedFunctionCall turns dispatch outcomes and thrown
 * errors into an onTrackError report followed by a user-facing fallback.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.domain.conversation.ChatA2uiCardFunctionCall
import com.elroren.domain.conversation.MessageId
import java.util.concurrent.CancellationException

/**
 * Returns two views of the same lambdas: ChatA2uiFunctionHandlers, whose openFile and
 * openAddDevice take only the action, which goes to the event router; and ChatA2uiActionHandlers,
 * whose versions also take a source message id, which goes to the caller. onOpenPointsModal and
 * onOpenUpgradeDialog default to no-ops, so callers that omit them still get handlers that track
 * and return normally.
 */
@Composable
fun chatA2uiScreenActionHandlers(
    viewModel: ChatViewModel,
    technicalReporter: ChatTechnicalReporter,
    onCopyText: (String) -> Unit,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit,
    onGotoProject: (ChatA2uiGotoProjectAction) -> Unit,
    onCreateProjectFromMessages: (
        messageIds: List<String>,
        projectName: String,
        onComplete: (Result<Unit>) -> Unit,
    ) -> Unit,
    onOpenScheduleDetail: (scheduleId: String) -> Unit,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenUrl: (url: String) -> Unit,
    onOpenPluginPanel: (ChatA2uiOpenPluginPanelAction) -> Unit,
    onOpenAddDeviceDialog: (ChatA2uiOpenAddDeviceDialogAction) -> Unit,
    onOpenProjectBriefPanel: () -> Unit,
    onOpenMeetingSummaryPanel: (meetingInstanceId: String, messageId: String?) -> Unit,
    onOpenPointsModal: () -> Unit = {},
    onOpenUpgradeDialog: (ChatA2uiOpenUpgradeDialogAction) -> Unit = {},
): ChatA2uiActionHandlers {
    // All five captured inputs are keys, so a new onCopyText or reporter rebuilds the lambda
    // instead of leaving a stale one in use.
    val copyText: (String) -> Unit = remember(
        technicalReporter,
        onCopyText,
        onShowText,
        viewModel,
        onShowError,
    ) {
        { text ->
            copyA2uiText(technicalReporter, onCopyText, onShowText, viewModel, onShowError, text)
        }
    }
    // The query is applied before tracking, and tracking happens whatever applyA2uiInputQuery
    // does, because its result is not checked.
    val inputQuery: (ChatA2uiInputQueryAction) -> Unit = remember(viewModel) {
        { action ->
            viewModel.applyA2uiInputQuery(action)
            viewModel.trackA2uiScreenInteraction(
                eventName = "a2ui_input_query",
                contentName = "a2ui_content",
                extra = chatA2uiInputQueryInteractionExtra(action),
            )
        }
    }
    // Tracking depends on sendA2uiMessage returning true, so a message the view model refuses
    // produces no send event.
    val sendMessage: (String) -> Unit = remember(viewModel) {
        { text ->
            if (viewModel.sendA2uiMessage(text)) {
                viewModel.trackA2uiScreenInteraction(
                    eventName = "a2ui_send_coze_message",
                    contentName = "a2ui_content",
                    extra = chatA2uiSendCozeMessageInteractionExtra(text),
                )
            }
        }
    }
    val gotoProject: (ChatA2uiGotoProjectAction) -> Unit = remember(
        viewModel,
        onGotoProject,
        onShowError,
    ) {
        { action ->
            chatA2uiHandleGotoProjectScreenAction(
                    action = action,
                    viewModel::trackA2uiScreenInteraction,
                    onOpen = onGotoProject,
                ).showErrorIfNeeded(
                onShowError)
        }
    }
    // Adapts the screen's three-argument create callback to the two-argument form the helper
    // expects by filling in action.projectName. onShowError serves both as the helper's failure
    // callback and as the showErrorIfNeeded target.
    val createProject: (ChatA2uiCreateAndGotoProjectAction) -> Unit = remember(
        viewModel,
        onCreateProjectFromMessages,
        onShowError,
    ) {
        { action ->
            (chatA2uiHandleCreateProjectScreenAction(
                    action = action,
                    viewModel::trackA2uiScreenInteraction,
                    createProjectFromMessages = { messageIds, onComplete ->
                        onCreateProjectFromMessages(messageIds, action.projectName, onComplete)
                    },
                    onCreateProjectFailure = onShowError,
                )).showErrorIfNeeded(
                onShowError)
        }
    }
    val openSchedule: (String) -> Unit = remember(viewModel, onOpenScheduleDetail, onShowError) {
        { scheduleId ->
            chatA2uiHandleOpenScheduleDetailScreenAction(
                    scheduleId = scheduleId,
                    viewModel::trackA2uiScreenInteraction,
                    onOpen = onOpenScheduleDetail,
                ).showErrorIfNeeded(
                onShowError)
        }
    }
    // Takes no card arguments; the helper is given onShowText to show its message, and onShowError
    // only for its result.
    val upgrade: () -> Unit = remember(viewModel, onShowText, onShowError) {
        {
            chatA2uiHandleUpgradeClientScreenAction(
                    viewModel::trackA2uiScreenInteraction,
                    onShowMessage = onShowText,
                ).showErrorIfNeeded(
                onShowError)
        }
    }
    // Unlike its siblings, this does not use showErrorIfNeeded: any failure from the helper shows
    // the same fixed message, and the failure's own detail is dropped.
    val openUrl: (String) -> Unit = remember(viewModel, onOpenUrl, onShowError) {
        { url ->
            chatA2uiHandleOpenUrlScreenAction(
                url = url,
                viewModel::trackA2uiScreenInteraction,
                onOpen = onOpenUrl,
            ).onFailure {
                onShowError("无法打开链接")
            }
            Unit
        }
    }
    // The source message id is a separate parameter, not part of the action, so one lambda serves
    // both the id-carrying public handler and the id-less wrapper below.
    val openFile: (ChatA2uiOpenFileAction, String?) -> Unit = remember(
        viewModel,
        onOpenAttachment,
        onShowError,
    ) {
        { action, sourceMessageId ->
            chatA2uiHandleOpenFileScreenAction(
                    action = action,
                    sourceMessageId = sourceMessageId,
                    viewModel::trackA2uiScreenInteraction,
                    onOpen = onOpenAttachment,
                ).showErrorIfNeeded(
                onShowError)
        }
    }
    // copy replaces whatever sourceMessageId the action carried, so a call through
    // openAddDeviceWrapper clears it to null.
    val openAddDevice: (ChatA2uiOpenAddDeviceDialogAction, String?) -> Unit = remember(
        viewModel,
        onOpenAddDeviceDialog,
        onShowError,
    ) {
        { action, sourceMessageId ->
            (chatA2uiHandleOpenAddDeviceDialogScreenAction(
                    action = action.copy(sourceMessageId = sourceMessageId),
                    viewModel::trackA2uiScreenInteraction,
                    onOpen = onOpenAddDeviceDialog,
                )).showErrorIfNeeded(
                onShowError)
        }
    }
    val openProjectBrief: (ChatA2uiOpenProjectBriefPanelAction) -> Unit = remember(
        viewModel,
        onOpenProjectBriefPanel,
        onShowError,
    ) {
        {
            chatA2uiHandleOpenProjectBriefPanelScreenAction(
                    viewModel::trackA2uiScreenInteraction,
                    onOpen = onOpenProjectBriefPanel,
                ).showErrorIfNeeded(
                onShowError)
        }
    }
    // The helper supplies only the meeting id; the message id passed to the panel is always read
    // from the same action's sourceMessageId.
    val openMeetingSummary: (ChatA2uiOpenMeetingSummaryPanelAction) -> Unit = remember(
        viewModel,
        onOpenMeetingSummaryPanel,
        onShowError,
    ) {
        { action ->
            (chatA2uiHandleOpenMeetingSummaryPanelScreenAction(
                    action = action,
                    viewModel::trackA2uiScreenInteraction,
                    onOpen = { meetingId ->
                        onOpenMeetingSummaryPanel(meetingId, action.sourceMessageId)
                    },
                )).showErrorIfNeeded(
                onShowError)
        }
    }
    val openPoints: (ChatA2uiOpenPointsModalAction) -> Unit = remember(
        viewModel,
        onOpenPointsModal,
        onShowError,
    ) {
        {
            chatA2uiHandleOpenPointsModalScreenAction(
                    viewModel::trackA2uiScreenInteraction,
                    onOpen = onOpenPointsModal,
                ).showErrorIfNeeded(
                onShowError)
        }
    }
    val openUpgradeDialog: (ChatA2uiOpenUpgradeDialogAction) -> Unit = remember(
        viewModel,
        onOpenUpgradeDialog,
        onShowError,
    ) {
        { action ->
            chatA2uiHandleOpenUpgradeDialogScreenAction(
                    action = action,
                    viewModel::trackA2uiScreenInteraction,
                    onOpen = onOpenUpgradeDialog,
                ).showErrorIfNeeded(
                onShowError)
        }
    }
    // Both wrappers fix the source id to null and are keyed on the remembered lambda, so they
    // change only when that lambda is rebuilt.
    val openFileWrapper: (ChatA2uiOpenFileAction) -> Unit = remember(openFile) { { action -> openFile(action, null) } }
    val openAddDeviceWrapper: (ChatA2uiOpenAddDeviceDialogAction) -> Unit = remember(openAddDevice) { { action -> openAddDevice(action, null) } }

    // Remembering the bound reference keeps one function instance per viewModel; a bare
    // viewModel::trackA2uiRenderResult would be a new object on every composition.
    val trackRenderResult: (MessageId, ChatA2uiRenderResult) -> Unit = remember(viewModel) {
        viewModel::trackA2uiRenderResult
    }
    val unavailableFile: () -> Unit = remember(onShowError) {
        { onShowError("文件链接不可用") }
    }
    // This object is not remembered, so a new one is built on each composition. Because the router
    // below is keyed on it, how ChatA2uiFunctionHandlers compares for equality decides whether the
    // router is rebuilt each time. onOpenPluginPanel is passed through raw, with no tracking or
    // error wrapping.
    val handlers: ChatA2uiFunctionHandlers = ChatA2uiFunctionHandlers(
        onCopyText = copyText,
        onInputQuery = inputQuery,
        onSendCozeMessage = sendMessage,
        onGotoProject = gotoProject,
        onCreateAndGotoProject = createProject,
        onOpenScheduleDetail = openSchedule,
        onUpgradeClient = upgrade,
        onOpenUrl = openUrl,
        onOpenFile = openFileWrapper,
        onOpenPluginPanel = onOpenPluginPanel,
        onOpenAddDeviceDialog = openAddDeviceWrapper,
        onOpenProjectBriefPanel = openProjectBrief,
        onOpenMeetingSummaryPanel = openMeetingSummary,
        onOpenPointsModal = openPoints,
        onOpenUpgradeDialog = openUpgradeDialog,
    )
    // The router receives both the wrapped handlers and the raw screen callbacks, so each raw
    // callback it captures is also listed as a key.
    val router = remember(
        handlers,
        viewModel,
        onGotoProject,
        onCreateProjectFromMessages,
        onShowError,
        onOpenScheduleDetail,
        onOpenUrl,
        onOpenAttachment,
        onOpenPluginPanel,
        onOpenAddDeviceDialog,
        onOpenProjectBriefPanel,
        openMeetingSummary,
    ) {
        ChatA2uiEventHandler(
            viewModel = viewModel,
            onShowError = onShowError,
            functionHandlers = handlers,
            handleOpenPluginPanel = onOpenPluginPanel,
            onGotoProject = onGotoProject,
            onCreateProjectFromMessages = onCreateProjectFromMessages,
            onOpenScheduleDetail = onOpenScheduleDetail,
            onOpenUrl = onOpenUrl,
            onOpenAttachment = onOpenAttachment,
            onOpenAddDeviceDialog = onOpenAddDeviceDialog,
            onOpenProjectBriefPanel = onOpenProjectBriefPanel,
            handleOpenMeetingSummaryPanel = openMeetingSummary,
        )
    }
    // onOpenFile and onOpenAddDeviceDialog here are the two-argument forms. onOpenFileUnavailable,
    // onEvent and onRenderResult exist only in this result.
    return ChatA2uiActionHandlers(
        onCopyText = copyText,
        onInputQuery = inputQuery,
        onSendCozeMessage = sendMessage,
        onGotoProject = gotoProject,
        onCreateAndGotoProject = createProject,
        onOpenScheduleDetail = openSchedule,
        onUpgradeClient = upgrade,
        onOpenUrl = openUrl,
        onOpenFile = openFile,
        onOpenFileUnavailable = unavailableFile,
        onOpenPluginPanel = onOpenPluginPanel,
        onOpenAddDeviceDialog = openAddDevice,
        onOpenProjectBriefPanel = openProjectBrief,
        onOpenMeetingSummaryPanel = openMeetingSummary,
        onOpenPointsModal = openPoints,
        onOpenUpgradeDialog = openUpgradeDialog,
        onEvent = router,
        onRenderResult = trackRenderResult,
    )
}

/**
 * 将 A2UI 返回的函数调用分发给 [handlers]。
 *
 * 参数无效或执行失败时调用 [onExecutionFailure]，找不到对应函数时调用 [onUnsupported]，
 * 两种情况都会先通过 [onTrackError] 上报。
 */
fun handleChatA2uiReturnedFunctionCall(
    functionCall: ChatA2uiCardFunctionCall,
    handlers: ChatA2uiFunctionHandlers,
    onUnsupported: () -> Unit,
    onExecutionFailure: () -> Unit = onUnsupported,
    onTrackError: (
        code: String,
        summary: String,
        rawMessage: String?,
        sourceFunctionName: String?,
    ) -> Unit,
) {
    // Callback exceptions are caught here along with dispatch exceptions. If onExecutionFailure
    // throws in the InvalidArguments branch, the catch reports a second error and calls
    // onExecutionFailure again.
    try {
        // The when covers all three dispatch outcomes; Handled needs no follow-up.
        when (dispatchChatA2uiFunctionCallResult(functionCall, handlers)) {
            ChatA2uiFunctionDispatchResult.Handled -> Unit
            // Because onExecutionFailure defaults to onUnsupported, a caller that passes only
            // onUnsupported gets the same fallback for bad arguments as for a missing function.
            // Only the error code differs: function_call_invalid_arguments versus
            // function_call_missing.
            ChatA2uiFunctionDispatchResult.InvalidArguments -> {
                // The function name is appended to a fixed prefix, and the result is used as both
                // summary and raw message. For a call named open_x, both fields end in "open_x".
                val rawMessage = "A2uiAction functionCall 参数无效 ${functionCall.name}"
                onTrackError(
                    "function_call_invalid_arguments",
                    rawMessage,
                    rawMessage,
                    functionCall.name,
                )
                onExecutionFailure()
            }
            ChatA2uiFunctionDispatchResult.Unsupported -> {
                val rawMessage = "A2uiAction 未找到 functionCall ${functionCall.name}"
                onTrackError(
                    "function_call_missing",
                    rawMessage,
                    rawMessage,
                    functionCall.name,
                )
                onUnsupported()
            }
        }
    } catch (error: CancellationException) {
        // Cancellation is rethrown so that a cancelled coroutine stops, rather than being reported
        // as a failed function call and showing a fallback.
        throw error
    } catch (error: Throwable) {
        // Here the summary is fixed and the thrown error's message goes in as rawMessage, which
        // may be null.
        onTrackError(
            "function_call_execute",
            "A2uiAction 执行 functionCall 失败",
            error.message,
            functionCall.name,
        )
        onExecutionFailure()
    }
}

/**
 * Reports a submit whose context is invalid. The code is invalid_submit, the summary is the
 * internal message, the rawMessage slot holds the user-facing text, and no source function name is
 * given. The user then sees that same text.
 */
internal fun chatA2uiHandleInvalidSubmitAction(
    onShowError: (String) -> Unit,
    onTrackError: (
        code: String,
        summary: String,
        rawMessage: String?,
        sourceFunctionName: String?,
    ) -> Unit,
) {
    val rawMessage = "A2uiAction 提交上下文无效"
    onTrackError("invalid_submit", rawMessage, "卡片操作参数无效", null)
    onShowError("卡片操作参数无效")
}

/**
 * Narrows trackInteraction to an (eventName, contentName, extra) shape so that
 * viewModel::trackA2uiScreenInteraction can be passed directly as every helper's tracking
 * parameter.
 */
internal fun ChatViewModel.trackA2uiScreenInteraction(
    eventName: String,
    contentName: String,
    extra: Map<String, String>,
) {
    trackInteraction(eventName, contentName, extra = extra)
}

/**
 * Each step is a lambda closing over text. executeChatA2uiCopy decides when to copy, confirm,
 * track or fail. This function only fixes the success and failure messages and the a2ui_copy event
 * with its text-derived extra.
 */
private fun copyA2uiText(
    reporter: ChatTechnicalReporter,
    onCopyText: (String) -> Unit,
    onShowText: (String) -> Unit,
    model: ChatViewModel,
    onShowError: (String) -> Unit,
    text: String,
) {
    executeChatA2uiCopy(
        reporter,
        copy = { onCopyText(text) },
        onCopied = { onShowText("复制成功") },
        onTrackInteraction = {
            model.trackA2uiScreenInteraction(
                eventName = "a2ui_copy",
                contentName = "a2ui_content",
                extra = chatA2uiCopyInteractionExtra(text),
            )
        },
        onFailure = { onShowError("复制失败") },
    )
}
