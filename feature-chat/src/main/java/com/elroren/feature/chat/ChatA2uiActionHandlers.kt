/*
 * Groups one callback per A2UI chat action into a single value, and every handler defaults to a
 * no-op, so a caller passes only the ones it handles and other actions do nothing.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageId

/**
 * Equality and copy() are generated over the lambdas themselves, so two instances are equal only
 * when each handler compares equal, and copy(onOpenUrl = …) replaces one handler while keeping the
 * rest.
 */
data class ChatA2uiActionHandlers(
    val onCopyText: (String) -> Unit = {},
    val onInputQuery: (ChatA2uiInputQueryAction) -> Unit = {},
    val onSendCozeMessage: (String) -> Unit = {},
    val onGotoProject: (ChatA2uiGotoProjectAction) -> Unit = {},
    val onCreateAndGotoProject: (ChatA2uiCreateAndGotoProjectAction) -> Unit = {},
    val onOpenScheduleDetail: (String) -> Unit = {},
    val onUpgradeClient: () -> Unit = {},
    val onOpenUrl: (String) -> Unit = {},
    val onOpenFile: (ChatA2uiOpenFileAction, String?) -> Unit = { _, _ -> },
    val onOpenFileUnavailable: () -> Unit = {},
    val onOpenPluginPanel: (ChatA2uiOpenPluginPanelAction) -> Unit = {},
    val onOpenAddDeviceDialog: (ChatA2uiOpenAddDeviceDialogAction, String?) -> Unit = { _, _ -> },
    val onOpenProjectBriefPanel: (ChatA2uiOpenProjectBriefPanelAction) -> Unit = {},
    val onOpenMeetingSummaryPanel: (ChatA2uiOpenMeetingSummaryPanelAction) -> Unit = {},
    val onOpenPointsModal: (ChatA2uiOpenPointsModalAction) -> Unit = {},
    val onOpenUpgradeDialog: (ChatA2uiOpenUpgradeDialogAction) -> Unit = {},
    val onEvent: (MessageId, ChatA2uiEventAction) -> Unit = { _, _ -> },
    val onRenderResult: (MessageId, ChatA2uiRenderResult) -> Unit = { _, _ -> },
)
