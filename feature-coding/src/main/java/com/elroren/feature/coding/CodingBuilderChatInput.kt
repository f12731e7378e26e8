/*
 * Builds one input area model for the builder chat, hosts it in InputAreaContainer and wires its
 * events back to the caller. The model is created inside remember and is rebuilt only when one of
 * its six keys changes. Its plug-ins are long-lived, so they reach the current callbacks and
 * settings through rememberUpdatedState holders, and the running flag through a MutableStateFlow.
 * A DisposableEffect keyed on the model subscribes to its layout, submit and action events and
 * hands the model to onModelChange. When the model is replaced or leaves composition, the effect
 * unsubscribes those listeners and disposes the model holder. The container is keyed on the same
 * model, so a rebuilt model also replaces the rendered input.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.elroren.domain.coding.CodingChatConversationSettings
import com.elroren.domain.coding.CodingChatConversationSettingsPatch
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.inputarea.ChatAgentToolsPlugin
import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.ChatSkillsHubPlugin
import com.elroren.inputarea.SkillsHubConfig
import com.elroren.inputarea.CodingBuilderChatInputAreaOptions
import com.elroren.inputarea.DraftPersistenceInputAreaPlugin
import com.elroren.inputarea.DraftPersistenceStorage
import com.elroren.inputarea.FileReferenceTechnicalReporter
import com.elroren.inputarea.InputAreaContainer
import com.elroren.inputarea.InputAreaEventType
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAreaSceneDependencies
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.LayoutChangePayload
import com.elroren.inputarea.SubmitPayload
import com.elroren.inputarea.SubmitPlugin
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.UsageTipsInputAreaPlugin
import com.elroren.inputarea.UsageTipsState
import com.elroren.inputarea.VoiceInputAreaPlugin
import com.elroren.inputarea.createCodingBuilderChatInputAreaModel
import com.elroren.inputarea.createFileReferenceUploadPlugin
import com.elroren.inputarea.createOnBeforeUpload
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceInputAreaPluginOptions
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceUploadResult
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.modelselect.ChatModelSelectPlugin
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.modelselect.ChatModelSelectPluginOptions
import com.elroren.ui.components.insets.CozeMobileBottomContentGap
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The builder chat's input: the coding chat input area with the model, agent-tool, skills,
 * usage-tips, voice, draft and submit/stop plug-ins. A submit hands its blocks to onSubmit (queued behind a
 * running reply, not sent at once); the model and tool choices are written to the conversation and
 * reported back through onInitialModelLoaded and onSettingsChanged.
 */
@Composable
internal fun CodingBuilderChatInput(
    codingChatRepository: CodingChatRepository,
    codingProjectRepository: CodingProjectRepository,
    projectId: String,
    conversationId: String,
    projectType: CodingProjectType?,
    spaceId: String,
    initialContext: CodingInitialProjectContext?,
    initialModelName: String,
    isOwner: Boolean,
    enableCustomModels: Boolean,
    enablePlanMode: Boolean,
    usageTipsState: StateFlow<UsageTipsState>?,
    onUsageTipsAction: (UsageTipsAction) -> Unit,
    initialSettings: CodingChatConversationSettings,
    onCreateSkill: () -> Unit,
    onOpenUpgradeDialog: (UpgradeDialogRequest, String) -> Unit,
    voicePlugin: VoiceInputAreaPlugin?,
    inputDependencies: InputAreaSceneDependencies,
    placeholder: String,
    draftPersistenceKey: String?,
    draftStorage: DraftPersistenceStorage?,
    initialDraft: InputDraft?,
    pageActive: Boolean,
    canSend: Boolean,
    activeConversationRunning: Boolean,
    onSubmit: (List<ChatInputPromptBlock>, Boolean) -> Unit,
    onStop: () -> Unit,
    onInitialModelLoaded: (String) -> Unit,
    onSettingsChanged: (CodingChatConversationSettings) -> Unit,
    collapsed: Boolean = false,
    autoFocus: Boolean = false,
    panelContainerColor: Color? = null,
    bottomContentGap: Dp = CozeTokens.Spacing.app(12),
    minimumRestingSafeArea: Dp = CozeMobileBottomContentGap,
    onLayoutChange: (LayoutChangePayload) -> Unit = {},
    onModelChange: ((InputAreaModel?) -> Unit)? = null,
    modelLoadDiagnosticLogger: ((String) -> Unit)? = null,
    fileReferenceTechnicalReporter: FileReferenceTechnicalReporter? = null,
    subscriptionReporter: CodingSubscriptionReporter? = null,
    productTrackingReporter: CodingProductTrackingReporter? = null,
    modifier: Modifier = Modifier,
) {
    // Created once per call site; only its value changes afterwards, so SubmitPlugin and the
    // disabled checks can hold the flow itself.
    val running = remember { MutableStateFlow(false) }
    // Written on every recomposition, so the plug-ins built earlier read the current running flag
    // when they check it rather than the value at creation.
    running.value = activeConversationRunning
    // The plug-ins are built once per conversation; they read the latest callbacks and settings
    // through these holders.
    val settingsState = rememberUpdatedState(initialSettings)
    val onSubmitState = rememberUpdatedState(onSubmit)
    val onStopState = rememberUpdatedState(onStop)
    val onModelLoadedState = rememberUpdatedState(onInitialModelLoaded)
    val onSettingsChangedState = rememberUpdatedState(onSettingsChanged)
    val onLayoutChangeState = rememberUpdatedState(onLayoutChange)
    val onCreateSkillState = rememberUpdatedState(onCreateSkill)
    val onUsageTipsActionState = rememberUpdatedState(onUsageTipsAction)
    val draftKeyState = rememberUpdatedState(draftPersistenceKey)
    val onOpenUpgradeDialogState = rememberUpdatedState(onOpenUpgradeDialog)
    // Wraps the optional callback so that a null onModelChange turns every report into a no-op.
    // The Any? argument is cast back to InputAreaModel?.
    val onModelChangeState = rememberUpdatedState<(Any?) -> Unit>({ model -> onModelChange?.invoke(model as InputAreaModel?) })
    // Only these keys rebuild the model. The repositories, projectType, spaceId, initialContext,
    // initialModelName, enableCustomModels, enablePlanMode and the file reporter are captured when
    // the model is built. A later change to any of them alone is not seen until one of the keys
    // changes.
    val model = remember(projectId, conversationId, inputDependencies, voicePlugin, usageTipsState, draftStorage) {
        // configApi is called with null for the first load and with a config when the user picks a
        // model. Throwing from it is how a failed load or save reaches the plug-in.
        val modelPlugin = ChatModelSelectPlugin(
            ChatModelSelectPluginOptions(
                configApi = { config ->
                    if (config != null) {
                        // A choice of the user: stored on the conversation, then reported.
                        val modelName = config.toBuilderModelName()
                        // The conversation is updated before the caller hears of it. If getOrThrow
                        // throws, onInitialModelLoaded is skipped and the config is not returned.
                        codingChatRepository.updateConversationModel(projectId, conversationId, modelName).getOrThrow()
                        // The same callback serves both a user's choice and the initial load, and
                        // it gets the builder model name rather than the config.
                        onModelLoadedState.value(modelName)
                        config
                    } else {
                        // A project context handed in takes priority, and the model catalog is
                        // only fetched without it. A failed catalog is logged with its message, or
                        // a fixed text when the message is null, and then rethrown.
                        initialContext?.toBuilderModelSelectConfig(enableCustomModels)
                            ?: codingChatRepository.getModelCatalog(projectId, projectType)
                                .onFailure { modelLoadDiagnosticLogger?.invoke(it.message ?: "model catalog failed") }
                                .getOrThrow()
                                .toBuilderModelSelectConfig(initialModelName, enableCustomModels)
                    }
                },
                getSelectDisabledReason = { if (running.value) "生成中，暂不可切换模型" else null },
                onQuotaExhausted = { context ->
                    onOpenUpgradeDialogState.value(codingModelQuotaUpgradeRequest(context.model), "model_select")
                },
            ),
        )
        // Same null-versus-config contract as the model plug-in. Mode switching is reported as
        // disabled while a reply is running.
        val agentToolsPlugin = ChatAgentToolsPlugin(
            configApi = { config ->
                if (config != null) {
                    // The server write comes first; a failure throws here, and onSettingsChanged
                    // is not called.
                    codingChatRepository.updateConversationSettings(projectId, conversationId, config.toConversationSettingsPatch())
                        .getOrThrow()
                    // Mode, wizards and agent tools are copied onto the latest settings, so fields
                    // such as skills keep their current values.
                    onSettingsChangedState.value(
                        settingsState.value.copy(
                            mode = config.toCodingProjectMode(),
                            wizards = config.toCodingProjectWizards(),
                            agentTools = config.toCodingAgentTools(),
                        ),
                    )
                    config
                } else {
                    // A failed tool request counts as no tools and the config is still built,
                    // unlike the skill catalog below, whose failure is rethrown. Without a project
                    // type, no request is made.
                    val tools = projectType?.let { codingChatRepository.getAgentTools(it).getOrNull() }.orEmpty()
                    settingsState.value.toBuilderAgentToolsConfig(tools, projectType, enablePlanMode)
                }
            },
            modeDisabled = { running.value },
        )
        val skillsHubPlugin = ChatSkillsHubPlugin(
            configApi = { config ->
                if (config != null) {
                    // The user's confirmed selection is stored as the conversation's skills.
                    val skills = config.toSelectedSkills()
                    // The patch carries both the new skills and the skills held before this
                    // change.
                    codingChatRepository.updateConversationSettings(
                        projectId,
                        conversationId,
                        CodingChatConversationSettingsPatch(skills = skills, previousSkills = settingsState.value.skills),
                    ).getOrThrow()
                    // Reports the latest settings with only skills replaced.
                    onSettingsChangedState.value(settingsState.value.copy(skills = skills))
                    config
                } else if (projectType == null || spaceId.isBlank()) {
                    // Without a project type or with a blank space id, no catalog request is made
                    // and an empty hub config is returned.
                    SkillsHubConfig()
                } else {
                    // Passes the ids of the skills already chosen, so the catalog can mark them as
                    // selected.
                    codingProjectRepository.getSkillCatalog(
                        spaceId,
                        projectType,
                        selectedSkillIds = settingsState.value.skills.map { it.id },
                    ).getOrThrow().toBuilderSkillsHubConfig(settingsState.value)
                }
            },
            onCreateSkill = { onCreateSkillState.value() },
        )
        // Receives the running flow itself rather than a snapshot of it. Stop goes through the
        // holder, so the caller's latest onStop runs.
        val submitPlugin = SubmitPlugin(running) { onStopState.value() }
        val fileReporter = fileReferenceTechnicalReporter ?: FileReferenceTechnicalReporter.None
        // Null entries are dropped. The usage-tips plug-in exists only with a tips flow, the draft
        // plug-in only with draft storage, and the voice plug-in only when one was given.
        val plugins = listOfNotNull(
            usageTipsState?.let { UsageTipsInputAreaPlugin(it, { action -> onUsageTipsActionState.value(action) }) },
            modelPlugin,
            agentToolsPlugin,
            skillsHubPlugin,
            draftStorage?.let { DraftPersistenceInputAreaPlugin({ draftKeyState.value }, it) },
            submitPlugin,
            voicePlugin,
        )
        // The draft key is passed as a lambda, so a changed draftPersistenceKey is read without
        // rebuilding the model.
        createCodingBuilderChatInputAreaModel(
            CodingBuilderChatInputAreaOptions(
                initialDraft = initialDraft,
                dependencies = inputDependencies,
                placeholder = placeholder,
                draftPersistenceKey = { draftKeyState.value },
                plugins = plugins,
                // Referenced files go up into the project; a failed upload or capacity check is
                // rethrown from its Result for the plug-in to report.
                fileReferenceOptions = FileReferenceInputAreaPluginOptions(
                    createUploadPlugin = createFileReferenceUploadPlugin(
                        projectId,
                        { id, fileName, mimeType, bytes, onProgress ->
                            codingChatRepository.uploadProjectFile(id, fileName, mimeType, bytes, onProgress).getOrThrow()
                                .let { FileReferenceUploadResult(url = it.url, filePath = it.path, fileName = it.name) }
                        },
                        fileReporter,
                    ),
                    onBeforeUpload = createOnBeforeUpload(projectId, fileReporter) { id, bytes ->
                        codingChatRepository.hasProjectUploadCapacity(id, bytes).getOrThrow()
                    },
                ),
            ),
        )
    }
    // Keyed on the model, so the old subscriptions are removed before the new model's are added
    // whenever it is rebuilt.
    DisposableEffect(model) {
        val layoutListener = CodingBuilderChatUnsubscribe(onLayoutChangeState)
        // Null layout payloads are ignored; every listener here returns null.
        val unsubscribeLayout = model.on(InputAreaEventType.LayoutChange) { payload ->
            payload?.let { layoutListener(it) }
            null
        }
        // Anything other than a SubmitPayload carrying a list gives an empty list, and non-block
        // items are filtered out. onSubmit is still called in that case, and its second argument
        // is always false from here.
        val unsubscribeSubmit = model.on(InputAreaEventType.Submit) { payload ->
            val blocks = ((payload as? SubmitPayload)?.payload as? List<*>).orEmpty()
                .filterIsInstance<ChatInputPromptBlock>()
            onSubmitState.value(blocks, false)
            null
        }
        // The action listener exists only when both a project type and a tracking reporter are
        // present. Otherwise this is null and is skipped on dispose.
        val unsubscribeAttachment = projectType?.let { type ->
            productTrackingReporter?.let { reporter ->
                val attachmentListener = CodingBuilderChatUnsubscribeAction(reporter, projectId, type)
                model.on(InputAreaEventType.Action) { payload ->
                    payload?.let { attachmentListener(it) }
                    null
                }
            }
        }
        // Reported after the subscriptions, so the caller receives a model whose events are
        // already wired.
        onModelChangeState.value(model)
        val clearModel = CodingBuilderChatInputModelDisposeEffect(onModelChangeState)
        // Each subscription made above is undone, and the model holder is disposed last.
        onDispose {
            unsubscribeLayout()
            unsubscribeSubmit()
            unsubscribeAttachment?.invoke()
            clearModel.dispose()
        }
    }
    // A page that goes to the background takes the keyboard and focus with it.
    LaunchedEffect(model, pageActive) {
        // The effect restarts whenever pageActive changes, but only a change to false acts. Coming
        // back to the front does nothing here.
        if (!pageActive) model.dismissForCodingChatPageInactive()
    }
    // modelFactory returns the remembered model instead of creating one. While a reply is running,
    // the input stays enabled even when canSend is false.
    InputAreaContainer(
        modelFactory = { model },
        modifier = modifier,
        showKeyboardBackground = !collapsed,
        inputFrameBackgroundColor = panelContainerColor,
        bottomContentGap = bottomContentGap,
        minimumRestingSafeArea = minimumRestingSafeArea,
        key = model,
        enabled = canSend || activeConversationRunning,
        autoFocus = autoFocus,
    )
}
