/*
 * Submits a card action for one chat message to the view model and reacts to what comes back. The
 * submit call gets an onFunctionCall callback, and each function call it receives is dispatched
 * through a newly built ChatA2uiFunctionHandlers. Some entries in that set are the injected
 * functionHandlers, passed through unchanged; others wrap the screen callbacks in helpers that log
 * an interaction first. The closures capture the message id, so file, device-dialog and
 * meeting-summary actions point back at their source card. After submission, the returned
 * ChatA2uiActionSubmitResult decides whether to log the event, report an invalid submit or do
 * nothing.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageId

/**
 * Submits an A2UI card event for a chat message and routes any function call
 * the card returns to the matching screen action.
 */
internal class ChatA2uiEventHandler(
    private val viewModel: ChatViewModel,
    private val onShowError: (String) -> Unit,
    private val functionHandlers: ChatA2uiFunctionHandlers,
    private val handleOpenPluginPanel: (ChatA2uiOpenPluginPanelAction) -> Unit,
    private val onGotoProject: (ChatA2uiGotoProjectAction) -> Unit,
    private val onCreateProjectFromMessages: (List<String>, String, (Result<Unit>) -> Unit) -> Unit,
    private val onOpenScheduleDetail: (String) -> Unit,
    private val onOpenUrl: (String) -> Unit,
    private val onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    private val onOpenAddDeviceDialog: (ChatA2uiOpenAddDeviceDialogAction) -> Unit,
    private val onOpenProjectBriefPanel: () -> Unit,
    private val handleOpenMeetingSummaryPanel: (ChatA2uiOpenMeetingSummaryPanelAction) -> Unit,
) : (MessageId, ChatA2uiEventAction) -> Unit {
    /**
     * Runs once for each user action on a card. The messageId and action given here are the ones
     * reported in every error-tracking call, both for returned function calls and for an invalid
     * submit.
     */
    override fun invoke(messageId: MessageId, action: ChatA2uiEventAction) {
        // Unwrapped once so the closures below can stamp the raw id onto open-file,
        // add-device-dialog and meeting-summary actions. For the last two, copy replaces any
        // sourceMessageId the returned action already carried.
        val messageIdValue = messageId.value
        // The handler set is rebuilt inside onFunctionCall, so each returned call gets new tracker
        // objects bound to the same viewModel. Create-project binds projectName from the returned
        // action, so the helper supplies only the message ids and the completion callback, and
        // failures are shown through onShowError. Plugin-panel and meeting-summary actions skip
        // the interaction-logging helpers. Unsupported calls and execution failures show fixed
        // texts through onShowError. onTrackError forwards stage, message, errorCode and traceId
        // as failureStage, reporterMessage, errorMessage and functionCallName.
        val submitResult = viewModel.submitA2uiCardAction(
            messageId = messageId,
            action = action,
            onFunctionCall = { call ->
                handleChatA2uiReturnedFunctionCall(
                    functionCall = call,
                    handlers = ChatA2uiFunctionHandlers(
                        onCopyText = functionHandlers.onCopyText,
                        onInputQuery = functionHandlers.onInputQuery,
                        onSendCozeMessage = functionHandlers.onSendCozeMessage,
                        onGotoProject = { actionFromCall ->
                            chatA2uiHandleReturnedGotoProjectScreenAction(
                                action = actionFromCall,
                                onTrackInteraction = ChatA2uiGotoProjectTracker(viewModel),
                                onOpen = onGotoProject,
                            )
                        },
                        onCreateAndGotoProject = { actionFromCall ->
                            chatA2uiHandleReturnedCreateProjectScreenAction(
                                action = actionFromCall,
                                onTrackInteraction = ChatA2uiCreateProjectTracker(viewModel),
                                createProjectFromMessages = { messageIds, complete ->
                                    onCreateProjectFromMessages(messageIds, actionFromCall.projectName, complete)
                                },
                                onCreateProjectFailure = onShowError,
                            )
                        },
                        onOpenScheduleDetail = { scheduleId ->
                            chatA2uiHandleReturnedOpenScheduleDetailScreenAction(
                                scheduleId = scheduleId,
                                onTrackInteraction = viewModel::trackA2uiScreenInteraction,
                                onOpen = onOpenScheduleDetail,
                            )
                        },
                        onUpgradeClient = functionHandlers.onUpgradeClient,
                        onOpenUrl = { url ->
                            chatA2uiHandleReturnedOpenUrlScreenAction(
                                url = url,
                                onTrackInteraction = viewModel::trackA2uiScreenInteraction,
                                onOpen = onOpenUrl,
                            )
                        },
                        onOpenFile = { actionFromCall ->
                            chatA2uiHandleReturnedOpenFileScreenAction(
                                action = actionFromCall,
                                sourceMessageId = messageIdValue,
                                onTrackInteraction = ChatA2uiOpenFileTracker(viewModel),
                                onOpen = onOpenAttachment,
                            )
                        },
                        onOpenPluginPanel = handleOpenPluginPanel,
                        // The dialog and panel actions are tagged with the message the card belongs to.
                        onOpenAddDeviceDialog = { actionFromCall ->
                            chatA2uiHandleReturnedOpenAddDeviceDialogScreenAction(
                                action = actionFromCall.copy(sourceMessageId = messageIdValue),
                                onTrackInteraction = ChatA2uiOpenAddDeviceDialogTracker(viewModel),
                                onOpen = onOpenAddDeviceDialog,
                            )
                        },
                        onOpenProjectBriefPanel = {
                            chatA2uiHandleReturnedOpenProjectBriefPanelScreenAction(
                                onTrackInteraction = viewModel::trackA2uiScreenInteraction,
                                onOpen = onOpenProjectBriefPanel,
                            )
                        },
                        onOpenMeetingSummaryPanel = { actionFromCall ->
                            handleOpenMeetingSummaryPanel(actionFromCall.copy(sourceMessageId = messageIdValue))
                        },
                        onOpenPointsModal = functionHandlers.onOpenPointsModal,
                        onOpenUpgradeDialog = functionHandlers.onOpenUpgradeDialog,
                    ),
                    onUnsupported = {
                        onShowError("当前版本暂不支持该卡片操作")
                    },
                    onExecutionFailure = {
                        onShowError("执行失败")
                    },
                    onTrackError = { stage, message, errorCode, traceId ->
                        viewModel.trackA2uiActionError(
                            messageId = messageId,
                            action = action,
                            failureStage = stage,
                            reporterMessage = message,
                            errorMessage = errorCode,
                            functionCallName = traceId,
                        )
                    },
                )
            },
        )
        // Interaction logging depends only on this result. An a2ui_event is logged just for
        // Submitted, whatever the onFunctionCall callback does.
        when (submitResult) {
            // The log's extra fields come from chatA2uiEventInteractionExtra(action), so the same
            // action object drives both submission and tracking.
            ChatA2uiActionSubmitResult.Submitted -> {
                viewModel.trackA2uiScreenInteraction(
                    eventName = "a2ui_event",
                    contentName = "a2ui_content",
                    extra = chatA2uiEventInteractionExtra(action),
                )
            }
            // An invalid submit goes to chatA2uiHandleInvalidSubmitAction with the same error
            // display and the same error-tracking mapping used for returned function calls, keyed
            // to this message and action.
            ChatA2uiActionSubmitResult.Invalid -> {
                chatA2uiHandleInvalidSubmitAction(
                    onShowError = onShowError,
                    onTrackError = { stage, message, errorCode, traceId ->
                        viewModel.trackA2uiActionError(
                            messageId = messageId,
                            action = action,
                            failureStage = stage,
                            reporterMessage = message,
                            errorMessage = errorCode,
                            functionCallName = traceId,
                        )
                    },
                )
            }
            // InFlight produces no error, no log and no navigation, so the action is dropped
            // silently.
            ChatA2uiActionSubmitResult.InFlight -> Unit
        }
    }
}
