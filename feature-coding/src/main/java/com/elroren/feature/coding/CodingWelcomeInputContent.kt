/*
 * Connects the coding welcome screen's input area to state that lives outside it. The class below
 * holds the caller's state holders and callbacks. Its composable invoke draws CodingWelcomeInput
 * from the current values and passes back lambdas that write into those same holders. Submitting
 * passes the holders themselves, not snapshots, on to submitWelcomeInput, so the submit path works
 * on live state. The skills button and the first focus of the input also send product-tracking
 * events, tagged with the selected project type when there is one.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import com.elroren.domain.coding.CodingAgentTools
import com.elroren.domain.coding.CodingProjectMode
import com.elroren.domain.coding.CodingProjectModel
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectSkill
import com.elroren.domain.coding.CodingProjectWizards
import com.elroren.domain.coding.CodingTemporaryConversationStore
import com.elroren.inputarea.ChatAgentToolsPlugin
import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.ChatSkillsHubPlugin
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAreaSceneDependencies
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.UsageTipsState
import com.elroren.inputarea.VoiceInputAreaPlugin
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceInputAreaPluginOptions
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Every MutableState and State here belongs to the caller and is shared with it. This class keeps
 * no state of its own. Because invoke reads .value during composition, Compose recomposes the
 * input whenever the caller changes one of these holders.
 */
private class CodingWelcomeInputContent(
    private val inputDependencies: InputAreaSceneDependencies,
    private val fileReferenceOptions: FileReferenceInputAreaPluginOptions,
    private val voicePlugin: VoiceInputAreaPlugin,
    private val selectedType: MutableState<CodingWelcomeProjectType?>,
    private val submitReporter: CodingWelcomeSubmitReporter,
    private val tempSessionId: String,
    private val spaceId: String,
    private val productTrackingReporterState: State<CodingProductTrackingReporter?>,
    private val scope: CoroutineScope,
    private val codingProjectRepository: CodingProjectRepository,
    private val temporaryConversationStore: CodingTemporaryConversationStore,
    private val temporaryConversationReplaced: MutableState<Boolean>,
    private val createdProjectId: MutableState<String>,
    private val onOpenProjectChat: (
        String,
        List<ChatInputPromptBlock>,
        CodingInitialProjectContext?,
    ) -> Unit,
    private val welcomeAgentToolsPlugin: ChatAgentToolsPlugin,
    private val welcomeSkillsHubPlugin: ChatSkillsHubPlugin,
    private val usageTipsState: StateFlow<UsageTipsState>,
    private val onUsageTipsAction: (UsageTipsAction) -> Unit,
    private val query: MutableState<String>,
    private val submitting: MutableState<Boolean>,
    private val selectedSkills: MutableState<List<CodingProjectSkill>>,
    private val selectedModelName: MutableState<String?>,
    private val modelOptions: MutableState<List<CodingProjectModel>>,
    private val agentTools: MutableState<CodingAgentTools?>,
    private val projectMode: MutableState<CodingProjectMode?>,
    private val wizards: MutableState<CodingProjectWizards?>,
    private val showModelDialog: MutableState<Boolean>,
    private val inputFocused: MutableState<Boolean>,
    private val welcomeInputModel: MutableState<InputAreaModel?>,
) {
    @Composable
    operator fun invoke() {
        // Values read here are snapshots taken at this composition. The modelLabel is resolved
        // from the selected model name against modelOptions. skillsConfigEnabled is false only for
        // the Skill project type. With no type selected it stays enabled.
        CodingWelcomeInput(
            modifier = Modifier.padding(bottom = CozeTokens.Spacing.s7),
            query = query.value,
            selectedType = selectedType.value,
            dependencies = inputDependencies,
            fileReferenceOptions = fileReferenceOptions,
            voicePlugin = voicePlugin,
            submitting = submitting.value,
            onQueryChange = { query.value = it },
            onSubmit = { text, blocks, attachments ->
                submitWelcomeInput(
                    text,
                    blocks,
                    attachments,
                    tempSessionId = tempSessionId,
                    spaceId = spaceId,
                    productTrackingReporterState = productTrackingReporterState,
                    scope = scope,
                    selectedType = selectedType,
                    submitReporter = submitReporter,
                    submitting = submitting,
                    codingProjectRepository = codingProjectRepository,
                    selectedSkills = selectedSkills,
                    agentTools = agentTools,
                    selectedModelName = selectedModelName,
                    projectMode = projectMode,
                    wizards = wizards,
                    temporaryConversationStore = temporaryConversationStore,
                    onOpenProjectChat = onOpenProjectChat,
                    temporaryConversationReplaced = temporaryConversationReplaced,
                    createdProjectId = createdProjectId,
                    modelOptions = modelOptions,
                )
            },
            reporter = submitReporter,
            agentToolsPlugin = welcomeAgentToolsPlugin,
            onModelConfigClick = { showModelDialog.value = true },
            onSkillsConfigClick = { model ->
                if (selectedType.value == CodingWelcomeProjectType.Skill) {
                    // Skill projects refuse extra skills here, and the toast says so. This matches
                    // skillsConfigEnabled being false for that type, so no tracking event is sent
                    // and the hub is not opened.
                    CozeToastManager.showText("技能项目不需要额外添加技能")
                } else {
                    // The event's projectType comes from mapping the selected welcome type to its
                    // domain type. It is null when no type is selected, for example after
                    // onClearSelectedType.
                    productTrackingReporterState.value.safeReport(
                        codingChatboxActionEvent(
                            action = "click",
                            component = "skills",
                            projectType = selectedType.value?.let(CodingWelcomeProjectType::toDomainType),
                        ),
                    )
                    // The hub is opened in a coroutine on the screen's scope, so the click
                    // callback returns at once without waiting for it.
                    scope.launch {
                        welcomeSkillsHubPlugin.open(model)
                    }
                }
            },
            skillCount = selectedSkills.value.size,
            modelLabel = selectedModelName.value.toModelLabel(modelOptions.value),
            skillsConfigEnabled = selectedType.value != CodingWelcomeProjectType.Skill,
            onInputFocusChange = { focused ->
                // Report only when the input gains focus for the first time
                if (focused && !inputFocused.value) {
                    // inputFocused holds the last focus value seen. The chatbox event therefore
                    // fires on every change from unfocused to focused. Repeated focused callbacks
                    // are ignored until a blur sets the flag back to false.
                    productTrackingReporterState.value.safeReport(
                        codingChatboxActionEvent(
                            action = "click",
                            component = "chatbox",
                            projectType = selectedType.value?.let(CodingWelcomeProjectType::toDomainType),
                        ),
                    )
                }
                inputFocused.value = focused
            },
            usageTipsState = usageTipsState,
            onUsageTipsAction = onUsageTipsAction,
            skillsHubPlugin = welcomeSkillsHubPlugin,
            onClearSelectedType = { selectedType.value = null },
            onInputModelChange = { welcomeInputModel.value = it },
        )
    }
}
