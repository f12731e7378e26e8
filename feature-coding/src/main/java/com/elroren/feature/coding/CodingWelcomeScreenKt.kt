package com.elroren.feature.coding

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.coding.CodingAgentTools
import com.elroren.domain.coding.CodingChatConversationSettings
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingChatSelectedSkill
import com.elroren.domain.coding.CodingExistingProjectImporter
import com.elroren.domain.coding.CodingImportProjectRepository
import com.elroren.domain.coding.CodingProjectMode
import com.elroren.domain.coding.CodingProjectModel
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectSkill
import com.elroren.domain.coding.CodingProjectWizards
import com.elroren.domain.coding.CodingTemporaryConversationStore
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.enterprise.CodingDefaultSpace
import com.elroren.inputarea.AgentToolsConfig
import com.elroren.inputarea.ChatAgentToolsPlugin
import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.ChatSkillsHubPlugin
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAreaSceneDependencies
import com.elroren.inputarea.SkillsHubCategory
import com.elroren.inputarea.SkillsHubConfig
import com.elroren.inputarea.SkillsHubPage
import com.elroren.inputarea.SkillsHubSkill
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.UsageTipsState
import com.elroren.inputarea.WelcomeFileTechnicalReporter
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceInputAreaPluginOptions
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Welcome screen that creates a coding project from a prompt. It owns the temporary conversation
 * for tempSessionId and removes it when the user leaves, unless a submission is running, a project
 * was created, or an imported project replaced it.
 */
@Composable
fun CodingWelcomeScreen(
    tempSessionId: String,
    spaceId: String,
    organizationId: String,
    availableSpaces: List<CodingDefaultSpace>,
    codingProjectRepository: CodingProjectRepository,
    codingChatRepository: CodingChatRepository,
    codingImportProjectRepository: CodingImportProjectRepository,
    existingProjectImporter: CodingExistingProjectImporter,
    temporaryConversationStore: CodingTemporaryConversationStore,
    inputPlatformActionsProvider: CodingInputPlatformActionsProvider,
    asrTokenProvider: suspend () -> String,
    asrHotWordsProvider: suspend () -> List<String>,
    initialProjectType: CodingWelcomeProjectType? = CodingWelcomeProjectType.Web,
    enablePlanMode: Boolean = false,
    projectContextFlow: StateFlow<UsageTipsState>? = null,
    onProjectContextAction: (UsageTipsAction) -> Unit = {},
    submitReporter: CodingWelcomeSubmitReporter = NoopCodingWelcomeSubmitReporter,
    productTrackingReporter: CodingProductTrackingReporter = CodingProductTrackingReporter.None,
    technicalFailureReporter: WelcomeFileTechnicalReporter = WelcomeFileTechnicalReporter.None,
    onOpenUpgradeDialog: (UpgradeDialogRequest, String) -> Unit,
    onBack: () -> Unit,
    onOpenProjectChat: (String, List<ChatInputPromptBlock>, CodingInitialProjectContext) -> Unit,
) {
    CodingWelcomeKeyboardModeEffect()
    val scope = rememberCoroutineScope()
    // The plugins and effects below are remembered across recompositions, so they read the
    // reporter through this holder and always get the latest one without being rebuilt.
    val productTrackingReporterState = rememberUpdatedState(productTrackingReporter)
    var errorMessage by remember { mutableStateOf("") }
    val platformActions = inputPlatformActionsProvider.rememberActions(
        CozeToastManager::showError,
        asrTokenProvider,
        asrHotWordsProvider,
    )
    // The id is passed as a lambda, so the plugin reads it when it needs it. A new tempSessionId
    // builds a new plugin.
    val voicePlugin = remember(platformActions.createVoicePlugin, tempSessionId) {
        platformActions.createVoicePlugin?.invoke { tempSessionId }
    }
    val inputDependencies = remember(
        codingChatRepository,
        platformActions.albumDataSource,
        platformActions.filePickerDataSource,
    ) {
        InputAreaSceneDependencies(
            albumDataSource = platformActions.albumDataSource,
            useSystemPhotoPicker = platformActions.useSystemPhotoPicker,
            filePickerDataSource = platformActions.filePickerDataSource,
        )
    }
    // At most 20 referenced files, each up to 20 MB.
    val fileReferenceOptions = remember(codingChatRepository, technicalFailureReporter, productTrackingReporter) {
        // The uploader factory reads the reporter state each time it runs. The byte limit is 20 ×
        // 1024 × 1024 = 20,971,520.
        FileReferenceInputAreaPluginOptions(
            {
                createWelcomeFileReferenceUploader(
                    codingChatRepository,
                    technicalFailureReporter,
                    productTrackingReporterState.value,
                )
            },
            20,
            20L * 1024 * 1024,
        )
    }
    // A new initialProjectType resets the selection. A null type means no project type is chosen.
    var selectedType by remember(initialProjectType) { mutableStateOf(initialProjectType) }
    var inputFocused by remember { mutableStateOf(false) }
    var welcomeInputModel by remember { mutableStateOf<InputAreaModel?>(null) }
    var showImportExistingPanel by remember { mutableStateOf(false) }
    var submitting by remember { mutableStateOf(false) }
    var selectedSkills by remember { mutableStateOf(emptyList<CodingProjectSkill>()) }
    var agentTools by remember { mutableStateOf(CodingAgentTools()) }
    var projectMode by remember { mutableStateOf(CodingProjectMode.Agent) }
    var wizards by remember { mutableStateOf(CodingProjectWizards()) }
    var showModelDialog by remember { mutableStateOf(false) }
    var modelOptions by remember { mutableStateOf(emptyList<CodingProjectModel>()) }
    var selectedModelName by remember { mutableStateOf("") }
    var modelsLoading by remember { mutableStateOf(false) }
    var modelsError by remember { mutableStateOf<String?>(null) }
    // Keyed on tempSessionId, so a new session starts with no created project and no replacement.
    // The cleanup below then applies to it again.
    var createdProjectId by remember(tempSessionId) { mutableStateOf<String?>(null) }
    var temporaryConversationReplaced by remember(tempSessionId) { mutableStateOf(false) }

    // Runs once each time the screen enters composition. It reports that the import entry was
    // shown, using the type selected at that moment.
    LaunchedEffect(Unit) {
        productTrackingReporterState.value.safeReport(
            codingHomePageActionEvent(
                "show",
                "coding_project_import_search",
                "从已有编程项目导入",
                projectType = selectedType?.toDomainType(),
            ),
        )
    }

    // onDispose runs long after this effect starts. These holders let it see the flags as they are
    // at dispose time, not as they were when the effect began.
    val submittingState = rememberUpdatedState(submitting)
    val createdProjectIdState = rememberUpdatedState(createdProjectId)
    val temporaryConversationReplacedState = rememberUpdatedState(temporaryConversationReplaced)
    // Drops the temporary conversation when the screen leaves without it being turned into a project.
    DisposableEffect(tempSessionId, temporaryConversationStore) {
        onDispose {
            // If any of these holds, a submission, a created project or an imported project still
            // uses the conversation, so it is kept.
            if (!submittingState.value &&
                createdProjectIdState.value == null &&
                !temporaryConversationReplacedState.value
            ) {
                temporaryConversationStore.remove(tempSessionId)
            }
        }
    }

    val selectedTypeState = rememberUpdatedState(selectedType)
    val selectedSkillsState = rememberUpdatedState(selectedSkills)
    val agentToolsState = rememberUpdatedState(agentTools)
    val projectModeState = rememberUpdatedState(projectMode)
    val wizardsState = rememberUpdatedState(wizards)
    // Applies an edited agent tools config to the three pieces of screen state. The plugin calls
    // it through the holder, so its writes always reach the current state.
    val updateAgentToolsConfigState = rememberUpdatedState { config: AgentToolsConfig ->
        agentTools = config.toCodingAgentTools()
        projectMode = config.toCodingProjectMode()
        wizards = config.toCodingProjectWizards()
    }

    // Rebuilt only when the repository or enablePlanMode changes. Everything else is read through
    // state holders at call time.
    val welcomeAgentToolsPlugin = remember(codingChatRepository, enablePlanMode) {
        ChatAgentToolsPlugin({ config ->
            if (config != null) {
                // A non-null config is a user edit. It is stored and returned unchanged.
                updateAgentToolsConfigState.value(config)
                config
            } else {
                // A null config asks for the starting config. With no project type selected it
                // uses an empty tool list. A repository failure is thrown to the plugin.
                val projectType = selectedTypeState.value?.toDomainType()
                val tools = if (projectType != null) {
                    codingChatRepository.getAgentTools(projectType).getOrThrow()
                } else {
                    null
                }
                createWelcomeAgentToolsConfig(
                    agentToolsState.value,
                    projectModeState.value,
                    wizardsState.value,
                    tools ?: emptyList(),
                    projectType,
                    enablePlanMode,
                )
            }
        })
    }

    // Callbacks, in order: config load or edit, hub entry click, paging of the user's own skills,
    // official skills by filter, and skills by id. The loaders return nothing while no type is
    // selected or spaceId is blank.
    val welcomeSkillsHubPlugin = remember(codingProjectRepository, spaceId) {
        ChatSkillsHubPlugin(
            { config ->
                val projectType = selectedTypeState.value?.toDomainType()
                // In this case an incoming edited config is dropped, and selectedSkills keeps its
                // value.
                if (projectType == null || spaceId.isBlank()) {
                    SkillsHubConfig()
                } else if (config != null) {
                    selectedSkills = config.toWelcomeSelectedSkills()
                    config
                } else {
                    val catalog = codingProjectRepository.getSkillCatalog(
                        spaceId,
                        projectType,
                        selectedSkillIds = selectedSkillsState.value.map { skill -> skill.id },
                    ).getOrThrow()
                    catalog.toBuilderSkillsHubConfig(
                        CodingChatConversationSettings(
                            selectedSkills = selectedSkillsState.value.map { skill ->
                                CodingChatSelectedSkill(skill.id, skill.isPreload)
                            },
                        ),
                        false,
                    )
                }
            },
            { _: InputAreaModel ->
                productTrackingReporterState.value.safeReport(
                    codingSkillActionEvent(
                        "click",
                        "button",
                        "AI 开发技能",
                        projectType = selectedTypeState.value?.toDomainType(),
                    ),
                )
                // Opening the hub switches the project type to Skill. The effects below then clear
                // the selected skills and reload the models for that type.
                selectedType = CodingWelcomeProjectType.Skill
            },
            { page: Int ->
                val skillPage = codingProjectRepository.getUserSkillsPage(page).getOrThrow()
                SkillsHubPage(
                    skillPage.skills.map { skill ->
                        SkillsHubSkill(
                            skill.id,
                            skill.name,
                            skill.description,
                            skill.iconUrl,
                            skill.isPreload,
                            skill.fixed,
                            SkillsHubCategory.Mine,
                        )
                    },
                    skillPage.page,
                    skillPage.hasMore,
                )
            },
            { filters ->
                val projectType = selectedTypeState.value?.toDomainType()
                if (projectType == null || spaceId.isBlank()) {
                    emptyList()
                } else {
                    codingProjectRepository.getOfficialSkills(spaceId, projectType, filters.toDomainFilters())
                        .getOrThrow()
                        .map { skill ->
                            SkillsHubSkill(
                                skill.id,
                                skill.name,
                                skill.description,
                                skill.iconUrl,
                                skill.isPreload,
                                skill.fixed,
                                SkillsHubCategory.Official,
                            )
                        }
                }
            },
            { ids: List<String> ->
                val projectType = selectedTypeState.value?.toDomainType()
                if (projectType == null || spaceId.isBlank()) {
                    emptyList()
                } else {
                    codingProjectRepository.getSkillsByIds(spaceId, projectType, ids)
                        .getOrThrow()
                        .map { skill ->
                            SkillsHubSkill(
                                skill.id,
                                skill.name,
                                skill.description,
                                skill.iconUrl,
                                skill.isPreload,
                                skill.fixed,
                                SkillsHubCategory.Official,
                            )
                        }
                }
            },
            false,
            onShow = {
                productTrackingReporterState.value.safeReport(
                    codingSkillActionEvent(
                        "show",
                        "button",
                        "AI 开发技能",
                        projectType = selectedTypeState.value?.toDomainType(),
                    ),
                )
            },
        )
    }

    // Loads the default skills of the selected project type; skill projects start without any.
    LaunchedEffect(selectedType, spaceId) {
        val projectType = selectedType
        // Skill projects, no type, or a blank space all leave no default skills.
        if (projectType == null || projectType == CodingWelcomeProjectType.Skill || spaceId.isBlank()) {
            selectedSkills = emptyList()
            return@LaunchedEffect
        }
        codingProjectRepository.getDefaultSkills(spaceId, projectType.toDomainType())
            .onSuccess { skills ->
                if (selectedType == projectType) {
                    selectedSkills = skills
                }
            }
            .onFailure {
                if (selectedType == projectType) {
                    // On failure the list is emptied, so skills of a previous type never carry
                    // over.
                    selectedSkills = emptyList()
                }
            }
    }

    // Loads the models of the selected project type and drops a selection that is no longer offered.
    LaunchedEffect(selectedType, spaceId) {
        val projectType = selectedType
        if (projectType == null || spaceId.isBlank()) {
            modelOptions = emptyList()
            selectedModelName = ""
            modelsError = null
            modelsLoading = false
            return@LaunchedEffect
        }
        // The error is cleared before loading, so the dialog never shows an old error next to a
        // running load.
        modelsLoading = true
        modelsError = null
        codingProjectRepository.getProjectModels(spaceId, projectType.toDomainType())
            .onSuccess { models ->
                if (selectedType == projectType) {
                    modelOptions = models
                    // A blank name means no model is chosen. A chosen model is kept only while the
                    // new list still offers it.
                    if (selectedModelName.isNotBlank() && models.none { model -> model.name == selectedModelName }) {
                        selectedModelName = ""
                    }
                }
            }
            .onFailure { error ->
                if (selectedType == projectType) {
                    modelOptions = emptyList()
                    selectedModelName = ""
                    // Fallback text for when the error has no message.
                    modelsError = error.message ?: "模型列表加载失败"
                }
            }
        // Reset after either outcome, even when the result was dropped because the type changed.
        modelsLoading = false
    }

    // While a submission runs, the loading view replaces the whole screen, including any open
    // panel or dialog. The effects above stay active.
    if (submitting) {
        CodingProjectCreationLoading(onBack)
        return
    }

    // Does nothing during submission. Otherwise it removes the conversation under the same
    // conditions as the dispose check, then navigates back.
    fun leaveWelcome() {
        if (submitting) return
        if (createdProjectId == null && !temporaryConversationReplaced) {
            scope.launch { temporaryConversationStore.remove(tempSessionId) }
        }
        onBack()
    }

    fun dismissWelcomeInput() {
        // Does nothing until the input bar has reported its model.
        val model = welcomeInputModel ?: return
        scope.launch { model.clearFocus() }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                CodingWelcomeHeader(::leaveWelcome)
            },
            bottomBar = {
                CodingWelcomeInputBar(
                    dependencies = inputDependencies,
                    fileReferenceOptions = fileReferenceOptions,
                    voicePlugin = voicePlugin,
                    agentToolsPlugin = welcomeAgentToolsPlugin,
                    skillsHubPlugin = welcomeSkillsHubPlugin,
                    usageTipsState = projectContextFlow,
                    onUsageTipsAction = onProjectContextAction,
                    selectedType = selectedType,
                    submitReporter = submitReporter,
                    productTrackingReporter = productTrackingReporterState.value,
                    tempSessionId = tempSessionId,
                    spaceId = spaceId,
                    scope = scope,
                    codingProjectRepository = codingProjectRepository,
                    temporaryConversationStore = temporaryConversationStore,
                    errorMessage = errorMessage,
                    onErrorMessageChange = { errorMessage = it },
                    submitting = submitting,
                    onSubmittingChange = { submitting = it },
                    selectedSkills = selectedSkills,
                    onSelectedSkillsChange = { selectedSkills = it },
                    selectedModelName = selectedModelName,
                    modelOptions = modelOptions,
                    agentTools = agentTools,
                    projectMode = projectMode,
                    wizards = wizards,
                    onOpenModelDialog = { showModelDialog = true },
                    onInputFocusedChange = { inputFocused = it },
                    onInputModelChange = { welcomeInputModel = it },
                    onProjectCreated = { projectId -> createdProjectId = projectId },
                    onTemporaryConversationReplaced = { temporaryConversationReplaced = true },
                    onOpenProjectChat = onOpenProjectChat,
                )
            },
            backgroundColor = settingsPageBackground,
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(horizontal = CozeTokens.Spacing.s4)
                    .dismissCodingInputOnBlankTap(inputFocused, ::dismissWelcomeInput),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The top and bottom spacers share the free space. Focused, the ratio is 0.55 : 1,
                // so about 35% of it goes above the content. Unfocused it is 1 : 1, so 50% goes
                // above. This moves the content up while the input is focused.
                Spacer(Modifier.weight(if (inputFocused) 0.55f else 1f))
                // The icon, subtitle and import entry are shown only while the input is not
                // focused.
                if (!inputFocused) {
                    CodingCreateIcon()
                    Spacer(Modifier.height(CozeTokens.Spacing.s5))
                }
                Text(
                    text = "扣子编程，从想法到实现",
                    color = settingsPrimaryText,
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.lg18Medium.copy(
                        fontSize = 24.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 32.sp,
                    ),
                )
                if (!inputFocused) {
                    Spacer(Modifier.height(CozeTokens.Spacing.s3))
                    Text(
                        text = "描述你想构建的应用，AI将帮你生成代码、搭建界面、部署上线",
                        modifier = Modifier.widthIn(max = 246.dp),
                        color = settingsTertiaryText,
                        textAlign = TextAlign.Center,
                        style = CozeTokens.Typography.sm14,
                    )
                }
                Spacer(Modifier.height(CozeTokens.Spacing.s6))
                ProjectTypeSelector(selectedType) { type ->
                    productTrackingReporterState.value.safeReport(
                        codingHomePageActionEvent(
                            "click",
                            "project_type_tag",
                            type.label,
                            projectType = type.toDomainType(),
                        ),
                    )
                    // Tapping the selected type again clears the selection.
                    selectedType = if (selectedType == type) null else type
                }
                if (!inputFocused) {
                    Spacer(Modifier.height(CozeTokens.Spacing.s5))
                    ImportProjectEntry {
                        productTrackingReporterState.value.safeReport(
                            codingHomePageActionEvent(
                                "click",
                                "coding_project_import_search",
                                "从已有编程项目导入",
                                projectType = selectedType?.toDomainType(),
                            ),
                        )
                        showImportExistingPanel = true
                    }
                }
                Spacer(Modifier.weight(1f))
            }
        }

        CozeToastHost()
    }

    if (showImportExistingPanel) {
        CodingImportExistingPanel(
            tempSessionId,
            organizationId,
            availableSpaces,
            codingImportProjectRepository,
            existingProjectImporter,
            temporaryConversationStore,
            productTrackingReporterState.value,
            { showImportExistingPanel = false },
            { projectId: String ->
                temporaryConversationReplaced = true
                // An imported project opens with no prompt blocks and a default initial context.
                onOpenProjectChat(projectId, emptyList(), CodingInitialProjectContext())
            },
        )
    }

    if (showModelDialog) {
        CodingModelDialog(
            modelOptions,
            selectedModelName,
            modelsLoading,
            modelsError,
            { modelName: String ->
                productTrackingReporterState.value.safeReport(
                    codingHomePageActionEvent(
                        "click",
                        "model_select",
                        modelName,
                        projectType = selectedType?.toDomainType(),
                    ),
                )
                // The selection is only a name. The models effect clears it if a later list no
                // longer contains it.
                selectedModelName = modelName
                showModelDialog = false
            },
            { request: UpgradeDialogRequest, source: String ->
                showModelDialog = false
                onOpenUpgradeDialog(request, source)
            },
            { showModelDialog = false },
        )
    }
}
