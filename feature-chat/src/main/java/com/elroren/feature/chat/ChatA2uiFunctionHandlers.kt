/*
 * Holds one callback for each chat A2UI action kind, fifteen in all, so callers can pass the whole
 * set as a single value.
 */
package com.elroren.feature.chat

/**
 * The first eight handlers have no default and must be supplied. The last seven may be left out,
 * and each then defaults to a lambda that passes its own action name, such as "openFile", to
 * chatA2uiMissingFunctionHandler. Because this is a data class, equals and hashCode compare the
 * lambdas themselves, which for lambdas means by identity.
 */
data class ChatA2uiFunctionHandlers(
    val onCopyText: (String) -> Unit,
    val onInputQuery: (ChatA2uiInputQueryAction) -> Unit,
    val onSendCozeMessage: (String) -> Unit,
    val onGotoProject: (ChatA2uiGotoProjectAction) -> Unit,
    val onCreateAndGotoProject: (ChatA2uiCreateAndGotoProjectAction) -> Unit,
    val onOpenScheduleDetail: (String) -> Unit,
    val onUpgradeClient: () -> Unit,
    val onOpenUrl: (String) -> Unit,
    val onOpenFile: (ChatA2uiOpenFileAction) -> Unit = {
        chatA2uiMissingFunctionHandler("openFile")
    },
    val onOpenPluginPanel: (ChatA2uiOpenPluginPanelAction) -> Unit = {
        chatA2uiMissingFunctionHandler("openPluginPanel")
    },
    val onOpenAddDeviceDialog: (ChatA2uiOpenAddDeviceDialogAction) -> Unit = {
        chatA2uiMissingFunctionHandler("openAddDeviceDialog")
    },
    val onOpenProjectBriefPanel: (ChatA2uiOpenProjectBriefPanelAction) -> Unit = {
        chatA2uiMissingFunctionHandler("openProjectBriefPanel")
    },
    val onOpenMeetingSummaryPanel: (ChatA2uiOpenMeetingSummaryPanelAction) -> Unit = {
        chatA2uiMissingFunctionHandler("openMeetingSummaryPanel")
    },
    val onOpenPointsModal: (ChatA2uiOpenPointsModalAction) -> Unit = {
        chatA2uiMissingFunctionHandler("openPointsModal")
    },
    val onOpenUpgradeDialog: (ChatA2uiOpenUpgradeDialogAction) -> Unit = {
        chatA2uiMissingFunctionHandler("openUpgradeDialog")
    },
)
