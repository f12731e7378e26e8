/*
 * Connects the welcome screen's state to the project-creation flow. CodingWelcomeInputBar keeps
 * the typed query itself, shows the last error and passes the screen's values to
 * CodingWelcomeInput. A submit wraps those values in fresh state holders and calls submit.
 * CallbackState wraps the screen's flags, so whatever submit writes to submitting, the created
 * project id or the replaced flag goes back through the screen's callbacks, while plain holders
 * keep their writes local. A skills click shows a toast for skill projects and otherwise reports
 * and opens the skills hub, and focus gains are reported as chatbox clicks.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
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
 * A state whose writes go to the screen's change callback, so that [submit] can set the welcome
 * screen's submitting, created-project and replaced flags through the MutableState it takes.
 */
internal class CallbackState<T>(initial: T, private val onChange: (T) -> Unit) : MutableState<T> {
    /**
     * A snapshot state, so reads of value during composition are tracked like any other state. The
     * initial value is not sent to onChange.
     */
    private val backing = mutableStateOf(initial)
    override var value: T
        get() = backing.value
        set(next) {
            // The backing value is written before onChange runs, so anything the callback triggers
            // already reads the new value. Every write calls onChange, even one equal to the
            // current value.
            backing.value = next
            onChange(next)
        }
    override fun component1(): T = value
    /**
     * The setter goes through value, so writes made through destructuring are also reported.
     */
    override fun component2(): (T) -> Unit = { value = it }
}

/**
 * The welcome page's bottom bar: the input, with the error of the last attempt above it. A submit
 * creates the project from the values on screen at that moment and reports its progress back
 * through the change callbacks.
 */
@Composable
internal fun CodingWelcomeInputBar(
    dependencies: InputAreaSceneDependencies,
    fileReferenceOptions: FileReferenceInputAreaPluginOptions,
    voicePlugin: VoiceInputAreaPlugin?,
    agentToolsPlugin: ChatAgentToolsPlugin,
    skillsHubPlugin: ChatSkillsHubPlugin,
    usageTipsState: StateFlow<UsageTipsState>?,
    onUsageTipsAction: (UsageTipsAction) -> Unit,
    selectedType: CodingWelcomeProjectType?,
    submitReporter: CodingWelcomeSubmitReporter,
    productTrackingReporter: CodingProductTrackingReporter,
    tempSessionId: String,
    spaceId: String,
    scope: CoroutineScope,
    codingProjectRepository: CodingProjectRepository,
    temporaryConversationStore: CodingTemporaryConversationStore,
    errorMessage: String,
    onErrorMessageChange: (String) -> Unit,
    submitting: Boolean,
    onSubmittingChange: (Boolean) -> Unit,
    selectedSkills: List<CodingProjectSkill>,
    onSelectedSkillsChange: (List<CodingProjectSkill>) -> Unit,
    selectedModelName: String,
    modelOptions: List<CodingProjectModel>,
    agentTools: CodingAgentTools,
    projectMode: CodingProjectMode,
    wizards: CodingProjectWizards,
    onOpenModelDialog: () -> Unit,
    onInputFocusedChange: (Boolean) -> Unit,
    onInputModelChange: (InputAreaModel) -> Unit,
    onProjectCreated: (String) -> Unit,
    onTemporaryConversationReplaced: () -> Unit,
    onOpenProjectChat: (String, List<ChatInputPromptBlock>, CodingInitialProjectContext) -> Unit,
    onClearSelectedType: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on tempSessionId, so a new temporary session starts with an empty query, while the
    // same session keeps its text across recompositions.
    var query by remember(tempSessionId) { mutableStateOf("") }
    // A local copy used only to tell a focus gain from a repeated focused event. The screen still
    // gets every change through onInputFocusedChange.
    var inputFocused by remember { mutableStateOf(false) }
    // The holder lets submit and the click handlers read the reporter that is current when they
    // run, not the one captured when their lambdas were made.
    val trackingReporterState = rememberUpdatedState(productTrackingReporter)
    // Null when no type is selected. It is passed as the project type of the chatbox tracking
    // events.
    val projectType = selectedType?.let(CodingWelcomeProjectType::toDomainType)
    Column(modifier = modifier.fillMaxWidth()) {
        // Only a non-blank error is shown, while onQueryChange clears any non-empty one. A
        // whitespace-only error is therefore hidden yet still cleared on the next edit.
        if (errorMessage.isNotBlank()) {
            Text(
                text = errorMessage,
                color = SettingsDangerText,
                style = CozeTokens.Typography.sm14,
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
            )
        }
        // query and submitting flow down on each recomposition. The input reports typed text back
        // through onQueryChange and uses submitting for its loading state. In onSubmit, the
        // CallbackState for the replaced flag calls onTemporaryConversationReplaced only when true
        // is written. The one for the project id calls onProjectCreated only for a non-null id, so
        // the screen never sees a reset.
        CodingWelcomeInput(
            modifier = Modifier.padding(bottom = CozeTokens.Spacing.s7),
            query = query,
            selectedType = selectedType,
            dependencies = dependencies,
            fileReferenceOptions = fileReferenceOptions,
            voicePlugin = voicePlugin,
            submitting = submitting,
            onQueryChange = {
                query = it
                // A new query clears the error of the previous attempt.
                if (errorMessage.isNotEmpty()) onErrorMessageChange("")
            },
            onSubmit = { blocks, traceId, fromSuggestion ->
                // The values on screen now are what the project is created with; the flags that
                // submit writes go back to the screen through its callbacks.
                submit(
                    tempSessionId,
                    spaceId,
                    trackingReporterState,
                    scope,
                    mutableStateOf(selectedType),
                    submitReporter,
                    CallbackState(submitting, onSubmittingChange),
                    codingProjectRepository,
                    CallbackState(selectedSkills, onSelectedSkillsChange),
                    mutableStateOf(agentTools),
                    mutableStateOf(selectedModelName),
                    mutableStateOf(projectMode),
                    mutableStateOf(wizards),
                    temporaryConversationStore,
                    onOpenProjectChat,
                    CallbackState(false) { replaced -> if (replaced) onTemporaryConversationReplaced() },
                    CallbackState<String?>(null) { projectId -> projectId?.let(onProjectCreated) },
                    mutableStateOf(modelOptions),
                    blocks,
                    traceId,
                    fromSuggestion,
                )
            },
            reporter = submitReporter,
            agentToolsPlugin = agentToolsPlugin,
            onModelConfigClick = onOpenModelDialog,
            onSkillsConfigClick = { model ->
                if (selectedType == CodingWelcomeProjectType.Skill) {
                    // Skill projects take no extra skills, matching skillsConfigEnabled below.
                    CozeToastManager.showText("技能项目不需要额外添加技能")
                } else {
                    // The click is reported before the hub opens, with the type that was selected
                    // when this lambda was built.
                    trackingReporterState.value.safeReport(
                        codingChatboxActionEvent(action = "click", component = "skills", projectType = projectType),
                    )
                    // Opening runs in a coroutine on the screen's scope, so the click handler
                    // returns at once. It uses the model that the input passed with the click.
                    scope.launch { skillsHubPlugin.open(model) }
                }
            },
            skillCount = selectedSkills.size,
            modelLabel = selectedModelName.toModelLabel(modelOptions),
            skillsConfigEnabled = selectedType != CodingWelcomeProjectType.Skill,
            onInputFocusChange = { focused ->
                // Reported each time the input goes from unfocused to focused.
                if (focused && !inputFocused) {
                    // This is sent before inputFocused is updated, so only the first focused event
                    // after an unfocused one is reported.
                    trackingReporterState.value.safeReport(
                        codingChatboxActionEvent(action = "click", component = "chatbox", projectType = projectType),
                    )
                }
                inputFocused = focused
                onInputFocusedChange(focused)
            },
            usageTipsState = usageTipsState,
            onUsageTipsAction = onUsageTipsAction,
            skillsHubPlugin = skillsHubPlugin,
            onClearSelectedType = onClearSelectedType,
            onInputModelChange = onInputModelChange,
        )
    }
}
