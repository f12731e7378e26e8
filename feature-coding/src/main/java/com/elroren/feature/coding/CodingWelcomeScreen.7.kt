package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.coding.CodingAgentTools
import com.elroren.domain.coding.CodingProjectMode
import com.elroren.domain.coding.CodingProjectModel
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectSkill
import com.elroren.domain.coding.CodingProjectWizards
import com.elroren.domain.coding.CodingTemporaryConversationStore
import com.elroren.inputarea.AgentToolsConfig
import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.ui.components.toast.CozeToastManager
import java.util.concurrent.CancellationException
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun onAgentToolsConfigChanged(
    toolsState: MutableState<CodingAgentTools>,
    modeState: MutableState<CodingProjectMode>,
    wizardsState: MutableState<CodingProjectWizards>,
    config: AgentToolsConfig,
) {
    toolsState.value = CodingAgentTools(
        isWebSearchEnabled = config.values["enable_web_search"] == true,
        isImageGenEnabled = config.values["enable_image_gen"] == true,
    )
    modeState.value = config.mode.toDomainMode()
    wizardsState.value = CodingProjectWizards(config.designWizard)
}

private fun String.toModelLabel(models: List<CodingProjectModel>): String {
    // A blank name shows "Auto". A name not found among the models is shown as it is.
    if (isBlank()) return "Auto"
    return models.firstOrNull { it.name == this }?.displayName ?: this
}

private fun trackSkillConfirm(
    reporterState: State<CodingProductTrackingReporter>,
    typeState: State<CodingWelcomeProjectType?>,
) {
    val projectType = typeState.value?.toDomainType()
    safeReport(
        reporterState.value,
        codingSkillActionEvent(
            eventType = "click",
            targetId = "confirm_add_skill_button",
            targetName = "确认",
            projectType = projectType,
        ),
    )
    safeReport(
        reporterState.value,
        codingSkillActionEvent(
            eventType = "add_skill_success",
            targetId = "add_skill_popup",
            targetName = "成功添加技能",
            projectType = typeState.value?.toDomainType(),
        ),
    )
}

private fun submit(
    tempSessionId: String,
    spaceId: String,
    trackingReporterState: State<CodingProductTrackingReporter>,
    scope: CoroutineScope,
    projectTypeState: MutableState<CodingWelcomeProjectType?>,
    reporter: CodingWelcomeSubmitReporter,
    submittingState: MutableState<Boolean>,
    repository: CodingProjectRepository,
    skillsState: MutableState<List<CodingProjectSkill>>,
    agentToolsState: MutableState<CodingAgentTools>,
    selectedModelNameState: MutableState<String>,
    projectModeState: MutableState<CodingProjectMode>,
    wizardsState: MutableState<CodingProjectWizards>,
    store: CodingTemporaryConversationStore,
    onOpenProjectChat: (
        conversationId: String,
        prefillPromptBlocks: List<ChatInputPromptBlock>,
        initialProjectContext: CodingInitialProjectContext,
    ) -> Unit,
    temporaryReplacedState: MutableState<Boolean>,
    createdProjectIdState: MutableState<String?>,
    modelOptionsState: MutableState<List<CodingProjectModel>>,
    blocks: List<ChatInputPromptBlock>,
    traceId: String = "coding-welcome-${Random.nextLong().toString(16)}",
    fromSuggestion: Boolean = false,
) {
    // This is a lowercase type name used only in reports, and it is empty when no type is chosen.
    // The real null check is the guard below.
    val projectType = projectTypeState.value?.name?.lowercase().orEmpty()
    submitReport(reporter, traceId, projectType, blocks, "handler_enter")
    // Only text blocks form the query, joined by newlines and trimmed. Blocks "a ", an image and
    // "b" give "a \nb". All blocks still go on as prefill.
    val query = blocks
        .filterIsInstance<ChatInputPromptBlock.Text>()
        .joinToString("\n") { it.text }
        .trim()
    submitReport(
        reporter = reporter,
        traceId = traceId,
        projectType = projectType,
        blocks = blocks,
        stage = "extract_query",
        count = query.length,
    )

    val type = projectTypeState.value
    // Rejects the submission while one is in flight or required input is missing.
    when {
        // The in-flight check comes first, so a repeated tap is only reported and shows no toast.
        submittingState.value -> {
            submitReport(reporter, traceId, projectType, blocks, "guard", "in_flight")
            return
        }
        query.isBlank() -> {
            submitReport(reporter, traceId, projectType, blocks, "guard", "empty_query")
            CozeToastManager.showError("请输入内容后再发送")
            return
        }
        type == null -> {
            submitReport(reporter, traceId, projectType, blocks, "guard", "no_type")
            CozeToastManager.showError("请先选择项目类型")
            return
        }
        tempSessionId.isBlank() -> {
            submitReport(reporter, traceId, projectType, blocks, "guard", "no_temp_session_id")
            CozeToastManager.showError("临时会话无效")
            return
        }
        spaceId.isBlank() -> {
            submitReport(reporter, traceId, projectType, blocks, "guard", "no_space_id")
            CozeToastManager.showError("空间信息异常，请返回重试")
            return
        }
    }

    // The query event is sent only once every guard has passed.
    safeReport(
        trackingReporterState.value,
        codingWelcomeQuerySubmitEvent(projectType = type, fromShortcut = fromSuggestion),
    )
    // This is set before launching, so a second tap during the request hits the in-flight guard.
    // It is cleared after success or failure.
    submittingState.value = true
    scope.launch {
        val requestProjectType = type.toDomainType()
        submitReport(reporter, traceId, projectType, blocks, "api_request")
        val result = repository.createProject(
            spaceId = spaceId,
            directiveName = query,
            projectType = requestProjectType,
            skills = skillsState.value,
            agentTools = agentToolsState.value,
            modelName = selectedModelNameState.value,
            mode = projectModeState.value,
            wizards = wizardsState.value,
        )
        result.onSuccess { projectId ->
            submitReport(reporter, traceId, projectType, blocks, "api_response")
            try {
                // The conversation id is swapped before the flags are set, so the flags change
                // only if the swap succeeds.
                store.replaceConversationId(tempSessionId, projectId)
                temporaryReplacedState.value = true
                createdProjectIdState.value = projectId
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                submitReport(reporter, traceId, projectType, blocks, "navigate", "conversation_replace_failed", e)
                CozeToastManager.showError(e.message ?: "编程项目创建失败")
                submittingState.value = false
                // This exits before the shared reset at the end, so the in-flight flag is cleared
                // here first.
                return@launch
            }
            submitReport(reporter, traceId, projectType, blocks, "navigate")
            onOpenProjectChat(
                projectId,
                blocks,
                CodingInitialProjectContext(
                    projectType = requestProjectType,
                    spaceId = spaceId,
                    modelName = selectedModelNameState.value,
                    availableModelList = modelOptionsState.value,
                ),
            )
            submitReport(reporter, traceId, projectType, blocks, "done")
        }.onFailure { error ->
            submitReport(reporter, traceId, projectType, blocks, "api_response", "create_project_failed", error)
            CozeToastManager.showError(error.message ?: "编程项目创建失败")
        }
        submittingState.value = false
    }
}
