package com.elroren.feature.coding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.coding.CodingProjectType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import java.io.File

private fun submitReport(
    reporter: CodingWelcomeSubmitReporter?,
    stage: String,
    chatText: String,
    blocks: List<ChatInputPromptBlock>,
    sessionId: String?,
    errorMessage: String? = null,
    error: Throwable? = null,
    imageCount: Int? = null
) {
    // The reporter may be null. Only the number of prompt blocks is reported, not the blocks.
    reporter.safeReport(
        CodingWelcomeSubmitDiagnostic(
            stage = stage,
            sessionId = sessionId,
            chatText = chatText,
            errorMessage = errorMessage,
            blockCount = blocks.size,
            imageCount = imageCount,
            error = error
        )
    )
}

private fun clearCreating(state: MutableState<Boolean>) {
    setCreating(state, false)
}

private fun submitProjectId(
    onSubmit: (String, List<ChatInputPromptBlock>, List<File>?) -> Unit,
    submittedState: MutableState<Boolean>,
    projectId: String
) {
    // The submitting flag is set before onSubmit runs, so it already reads true during the
    // callback.
    setSubmitting(submittedState, true)
    // The project id is submitted with no prompt blocks and a null file list.
    onSubmit(projectId, emptyList(), null)
}

private fun switchModel(
    productTrackingReporterState: State<CodingProductTrackingReporter?>,
    projectTypeState: MutableState<CodingWelcomeProjectType?>,
    selectedModelState: MutableState<String>,
    modelDialogVisibilityState: MutableState<Boolean>,
    model: String
) {
    // A missing project type is passed to the event as null.
    productTrackingReporterState.value.safeReport(
        codingChatboxActionEvent(
            "click",
            "model_select",
            projectType = currentProjectType(projectTypeState)?.toDomainType()
        )
    )
    setSelectedModel(selectedModelState, model)
    setModelDialogVisible(modelDialogVisibilityState, false)
    CozeToastManager.showText("切换成功")
}

private fun requestModelUpgrade(
    onUpgradeDialogRequest: (UpgradeDialogRequest, String) -> Unit,
    modelDialogVisibilityState: MutableState<Boolean>,
    request: UpgradeDialogRequest,
    modelConfigKey: String
) {
    // The model dialog is hidden before the upgrade request is handed on.
    setModelDialogVisible(modelDialogVisibilityState, false)
    onUpgradeDialogRequest(request, modelConfigKey)
}

private fun dismissModelDialog(modelDialogVisibilityState: MutableState<Boolean>) {
    setModelDialogVisible(modelDialogVisibilityState, false)
}

private fun CodingWelcomeProjectType.toDomainType(): CodingProjectType = when (this) {
    CodingWelcomeProjectType.Web -> CodingProjectType.Web
    CodingWelcomeProjectType.Mobile -> CodingProjectType.Mobile
    CodingWelcomeProjectType.MiniApp -> CodingProjectType.MiniApp
    CodingWelcomeProjectType.Skill -> CodingProjectType.Skill
}

/**
 * Returns true only when a temporary session exists, no project was created from it, and it was
 * not replaced. While submitting, it is kept unless allowDuringSubmitting is set. Example:
 * tempSessionId "s1", createdProjectId null, submitting true gives false by default.
 */
fun shouldRemoveCodingWelcomeTemporaryConversation(
    tempSessionId: String,
    submitting: Boolean,
    createdProjectId: String?,
    temporaryConversationReplaced: Boolean = false,
    allowDuringSubmitting: Boolean = false
): Boolean {
    // A blank id means there is no temporary conversation to remove.
    if (tempSessionId.isBlank()) return false
    if (!createdProjectId.isNullOrBlank()) return false
    if (temporaryConversationReplaced) return false
    return allowDuringSubmitting || !submitting
}

private fun selectProjectType(
    setSelectedProjectType: (CodingWelcomeProjectType?) -> Unit,
    projectType: CodingWelcomeProjectType?
) {
    setSelectedProjectType(projectType)
}

@Composable
private fun ImportProjectEntry(
    onImportClick: () -> Unit
) {
    CodingImportEntryRow(
        icon = CozeIcons.box,
        text = "从已有编程项目导入",
        onClick = onImportClick
    )
}
