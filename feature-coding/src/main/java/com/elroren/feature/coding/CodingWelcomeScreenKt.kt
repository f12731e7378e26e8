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
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Surface
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.coding.CodingProjectType
import com.elroren.ui.icons.CozeIcons
import java.io.File
import com.elroren.inputarea.ChatInputAreaModel
import com.elroren.inputarea.WelcomeSubmitClickEvent
import java.util.Locale
import kotlin.random.Random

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
    projectContextFlow: StateFlow<usageTipsState>? = null,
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
            backgroundColor = SettingsPageBackground,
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
                    color = SettingsPrimaryText,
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
                        color = SettingsTertiaryText,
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

@Composable
internal fun CodingAutoModelIcon() {
    val color = SettingsPrimaryText
    Canvas(modifier = Modifier.size(20.dp)) {
        drawAutoModelIcon(color)
    }
}

private fun DrawScope.drawAutoModelIcon(color: Color) {
    // Points are fractions of the canvas, so the curve scales with it. On the 20dp canvas the
    // start is (3dp, 11dp) and the end is (18.4dp, 11.6dp).
    val start = androidx.compose.ui.geometry.Offset(size.width * 0.15f, size.height * 0.55f)
    // Both control points sit at 0.1 height, which arches the curve upward. The peak only reaches
    // about 0.22 height (4.3dp at 20dp), because a cubic never touches its control points.
    val control1 = androidx.compose.ui.geometry.Offset(size.width * 0.42f, size.height * 0.1f)
    val control2 = androidx.compose.ui.geometry.Offset(size.width * 0.72f, size.height * 0.1f)
    val end = androidx.compose.ui.geometry.Offset(size.width * 0.92f, size.height * 0.58f)
    drawPath(
        path = androidx.compose.ui.graphics.Path().apply {
            moveTo(start.x, start.y)
            cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y)
        },
        color = color,
        style = Stroke(
            width = 1.5.dp.toPx(),
            cap = StrokeCap.Round,
        ),
    )
    // Dot centres sit slightly inside the curve ends (0.18 vs 0.15 width at the start, 0.9 vs 0.92
    // at the end), and their 3dp radius covers the round caps.
    drawAutoModelDot(Offset(size.width * 0.18f, size.height * 0.55f), color)
    drawAutoModelDot(Offset(size.width * 0.9f, size.height * 0.56f), color)
}

private fun DrawScope.drawAutoModelDot(center: Offset, color: Color) {
    drawCircle(
        color = color,
        center = center,
        radius = 3.dp.toPx(),
    )
}

@Composable
private fun CodingCreateIcon() {
    Surface(
        modifier = Modifier.size(78.dp),
        shape = CircleShape,
        color = Color(0xFF708465),
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = "V",
                color = CozeTokens.color.textInverted,
                style = TextStyle(
                    fontSize = 44.sp,
                    fontWeight = FontWeight.W700,
                    fontStyle = FontStyle.Italic,
                ),
            )
        }
    }
}

@Composable
private fun CodingImportInput(
    value: String,
    placeholder: String,
    enabled: Boolean,
    onValueChange: (String) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = SettingsSubtleBackground,
        border = BorderStroke(1.dp, SettingsBorderColor),
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            singleLine = true,
            textStyle = TextStyle(
                color = SettingsPrimaryText,
                fontSize = 14.sp,
                lineHeight = 20.sp,
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s3),
            decorationBox = { innerTextField ->
                Box(modifier = Modifier.fillMaxWidth()) {
                    // Whitespace-only input counts as blank, so the placeholder stays visible
                    // until a non-space character is typed; it is drawn under the text because
                    // innerTextField comes after it in the same Box.
                    if (value.isBlank()) {
                        Text(
                            text = placeholder,
                            color = SettingsSecondaryText,
                            style = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
                        )
                    }
                    // BasicTextField requires its decorationBox to call innerTextField exactly
                    // once; skipping it leaves the field with no editable text.
                    innerTextField()
                }
            },
        )
    }
}

internal fun submitReport(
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

internal fun CodingWelcomeProjectType.toDomainType(): CodingProjectType = when (this) {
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

private fun ignoreInputAreaModel(model: InputAreaModel) {
}

private fun invokeCurrentAction(state: State<() -> Unit>) {
    // Reads the state at call time, so the latest callback runs.
    state.value()
}

private fun invokeCurrentModelChange(state: State<(InputAreaModel) -> Unit>, model: InputAreaModel) {
    state.value(model)
}

// Lower-case enum name of the selected project type, or null when none is selected.
private fun projectTypeKey(state: State<CodingWelcomeProjectType?>): String? =
    state.value?.name?.lowercase(Locale.ROOT)

// Trace id of the form "coding-welcome-<random hex>".
private fun newCodingWelcomeTraceId(): String =
    "coding-welcome-" + Random.nextLong().toString(16)

private fun reportWelcomeSubmitClick(
    reporter: CodingWelcomeSubmitReporter,
    click: WelcomeSubmitClickEvent,
) {
    reporter.safeReport(
        CodingWelcomeSubmitDiagnostic(
            click.traceId,
            "click",
            click.projectType,
            bodySegmentsLength = click.bodySegmentsLength,
        ),
    )
}

private fun asInputAreaModel(model: ChatInputAreaModel): InputAreaModel = model

// Resolves the selected ids against both current and restored skills, skipping ids that match neither.
private fun SkillsHubConfig.toWelcomeSelectedSkills(): List<CodingProjectSkill> {
    // On a duplicate id the restored skill wins, because associateBy keeps the last entry.
    val skillsById = (skills + restoredSkills).associateBy { it.id }
    // Output keeps the order of selectedIds.
    return selectedIds.mapNotNull { id ->
        skillsById[id]?.let { skill ->
            CodingProjectSkill(
                skill.id,
                skill.name,
                skill.description,
                skill.iconUrl,
                skill.preload,
                skill.fixed,
            )
        }
    }
}

fun resolveCodingWelcomeModelSelection(model: CodingProjectModel): CodingWelcomeModelSelection {
    // Access is checked first, so a model without access never opens the quota upgrade.
    if (!model.hasAccess) {
        return CodingWelcomeModelSelection.PermissionDenied
    }
    // A non-finite quota is treated as unknown, not as exhausted.
    val remainingQuotaPercent = model.remainingQuotaPercent?.takeIf { it.isFinite() }
    // Only a known quota of zero or less opens the upgrade; a missing quota still selects.
    return if (remainingQuotaPercent != null && remainingQuotaPercent <= 0.0) {
        val request: UpgradeDialogRequest = codingModelQuotaUpgradeRequest(model)
        CodingWelcomeModelSelection.OpenQuotaUpgrade(
            request,
            model.name.ifBlank { model.displayName },
        )
    } else {
        CodingWelcomeModelSelection.Select
    }
}

// Last path segment of a repository URL without query, fragment, trailing slashes or ".git".
private fun String.toGitRepoName(): String {
    // Example: "org/tool.git/?ref=x#top" becomes "org/tool.git/", then "tool.git", then "tool".
    val name = substringBefore('?')
        .substringBefore('#')
        .trimEnd('/')
        .substringAfterLast('/')
        .removeSuffix(".git")
    // A URL ending in only slashes or ".git" gives a blank name, so it falls back.
    return name.ifBlank { "imported-project" }
}
