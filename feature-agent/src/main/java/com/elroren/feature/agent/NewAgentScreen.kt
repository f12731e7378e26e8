/*
 * Hosts the new-agent screen, where the user picks an entry, then a template, cloud or
 * local-connect view, and creates an agent. The screen's stores are built once per composition and
 * the creation view model is observed. Per-view UI flags live in remembered MutableState values
 * that the private helpers and the content callbacks mutate. Launched effects react to key
 * changes: they validate and auto-generate names, request pair codes and credit checks, emit
 * tracking and subscription-entrance events, and navigate once creation finishes. Navigation after
 * a successful creation waits briefly so the success state can be seen.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.ConversationExecutionEnvironmentRepository
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.skill.SkillRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.delay

/**
 * Pause in milliseconds after a successful creation before the result target is opened.
 */
private const val NEW_AGENT_SUCCESS_DISPLAY_MILLIS = 600L

/**
 * Resolves one back press by unwinding the innermost open layer first, falling through to onBack
 * only at the entry view. For example, in the Cloud view with configuration open, the first press
 * hides the configuration, the second returns to Entry, and the third calls onBack.
 */
private fun back(
    task: NewAgentCreationTask?,
    onBack: () -> Unit,
    store: NewAgentStore,
    view: MutableState<NewAgentView>,
    templateUiState: MutableState<NewAgentTemplateUiState>,
    cloudConfigurationVisible: MutableState<Boolean>,
) {
    when {
        // While a creation task exists, back always leaves the screen, whatever view or panel is
        // open.
        task != null -> onBack()
        // In the template view, an open configuration is collapsed to the landing state instead of
        // leaving the view.
        view.value == NewAgentView.Template && templateUiState.value.configurationVisible -> templateUiState.value =
            templateUiState.value.showLanding()

        // Only the cloud configuration flag is cleared here, so the view stays Cloud until the
        // next press.
        view.value == NewAgentView.Cloud && cloudConfigurationVisible.value -> cloudConfigurationVisible.value = false
        view.value != NewAgentView.Entry -> {
            // Leaving the connect view dispatches ResetLocalConnection so the local pairing state
            // does not carry over to a later visit.
            if (view.value == NewAgentView.Connect) store.dispatch(NewAgentStoreIntent.ResetLocalConnection)
            view.value = NewAgentView.Entry
        }

        else -> onBack()
    }
}

/**
 * Requests a generated cloud agent name for a framework, passing a fixed fallback name to the
 * store. frameworkId defaults to the current value of state. first throws NoSuchElementException
 * if the id is not in cloudFrameworkOptions.
 */
private fun refreshCloudName(
    store: NewAgentStore,
    state: MutableState<String>,
    frameworkId: String = state.value,
) {
    val framework = cloudFrameworkOptions.first { option -> option.id == frameworkId }
    store.dispatch(
        NewAgentStoreIntent.GenerateCloudName(
            frameworkId = frameworkId,
            framework = framework.toNewAgentFramework(),
            fallbackName = "Coze工程师",
        ),
    )
}

/**
 * Requests a generated name for a template, using the template's defaultName as the fallback.
 */
private fun refreshTemplateName(
    templates: List<AgentTemplateOption>,
    store: NewAgentStore,
    state: MutableState<NewAgentTemplateUiState>,
    templateId: String = state.value.selectedTemplateId,
) {
    // An id that is not in the list makes this a silent no-op rather than an error.
    val template = templates.firstOrNull { option -> option.id == templateId } ?: return
    store.dispatch(NewAgentStoreIntent.GenerateTemplateName(templateId, template.defaultName))
}

/**
 * The device name is sent as the runtimeId of the refresh intent.
 */
private fun refreshLocalRuntimeName(
    store: NewAgentStore,
    deviceName: String,
) {
    store.dispatch(
        NewAgentStoreIntent.RefreshLocalRuntimeName(
            runtimeId = deviceName,
        ),
    )
}

/**
 * Root composable of the new-agent flow. timeMillis keys the tracking and cloud-count effects, and
 * currentTimeMillisProvider defaults to it. loadCloudAgentCount defaults to a failure, which
 * leaves the actual cloud count unknown.
 */
@Composable
@Suppress("LongParameterList")
fun NewAgentScreen(
    deviceRepository: DeviceRepository,
    executionEnvironmentRepository: ConversationExecutionEnvironmentRepository,
    commerceRepository: CommerceRepository,
    extensionRepository: ExtensionRepository,
    skillRepository: SkillRepository,
    isEnterprise: Boolean,
    isEnterpriseAdmin: Boolean,
    hasEnterprise: Boolean,
    contract: ActionExecutionContract? = null,
    observer: TransitionObserver = NoOpTransitionObserver,
    timeMillis: () -> Long = { 0L },
    currentTimeMillisProvider: () -> Long = timeMillis,
    accountGenerationProvider: () -> Long = { 0L },
    loadCloudAgentCount: suspend () -> Result<Int> = {
        Result.failure(UnsupportedOperationException("Agent 列表数量不可用"))
    },
    creationViewModel: AgentCreationViewModel,
    refreshCreatedAgentConversations: suspend () -> Result<Unit>,
    icons: NewAgentIcons,
    onBack: () -> Unit,
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    onOpenPoints: () -> Unit,
    onCreditRequired: () -> Unit = {},
    onOpenCloudComputerRules: () -> Unit = {},
    onCopyLocalCommand: suspend (String) -> Unit,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    onOpenCreationResult: (AgentCreationResultTarget) -> Unit,
    onCommandCopied: (String) -> Unit = {},
    subscriptionReporter: NewAgentCreationSubscriptionReporter = object : NewAgentCreationSubscriptionReporter {
        override fun report(event: NewAgentCreationSubscriptionEvent) = Unit
    },
    productTrackingReporter: NewAgentProductTrackingReporter = NoopNewAgentProductTrackingReporter,
    technicalReporter: AgentTechnicalReporter = AgentTechnicalReporter.None,
) {
    val scope = rememberCoroutineScope()
    // Builds the creation, initial-extension and cloud-computer stores on the composition's
    // coroutine scope. Each store's state is collected below.
    val stores = rememberNewAgentScreenStores(
        scope = scope,
        deviceRepository = deviceRepository,
        commerceRepository = commerceRepository,
        extensionRepository = extensionRepository,
        skillRepository = skillRepository,
        isEnterprise = isEnterprise,
        isEnterpriseAdmin = isEnterpriseAdmin,
        hasEnterprise = hasEnterprise,
        contract = contract,
        transitionObserver = observer,
        currentTimeMillisProvider = currentTimeMillisProvider,
        accountGenerationProvider = accountGenerationProvider,
        technicalReporter = technicalReporter,
    )
    val store = stores.creation
    val state by store.state.collectAsState()
    val initialExtension = stores.initialExtension
    val initialExtensionState by initialExtension.state.collectAsState()
    val cloudComputer = stores.cloudComputer
    val cloudComputerState by cloudComputer.state.collectAsState()
    val creationState by creationViewModel.state.collectAsStateWithLifecycle()
    // The coordinator links the creation view model to device and environment repositories,
    // supplies tracking submissions, and hands out the success target consumed by the result
    // effect.
    val creationCoordinator = rememberNewAgentCreationCoordinator(
        creationViewModel = creationViewModel,
        deviceRepository = deviceRepository,
        executionEnvironmentRepository = executionEnvironmentRepository,
        refreshCreatedAgentConversations = refreshCreatedAgentConversations,
        technicalReporter = technicalReporter,
    )
    val creationTaskId = creationState.taskId
    val creationTask = creationState.task
    val creationOutcome = creationState.outcome
    val creationFailure = creationOutcome as? AgentCreationOutcome.Failure
    creationFailure?.message
    creationState.activeStep

    // Screen-local UI state is kept in remember, so it survives recomposition but resets when the
    // screen leaves composition.
    val view = remember { mutableStateOf(NewAgentView.Entry) }
    val templateUiState = remember { mutableStateOf(NewAgentTemplateUiState()) }
    // The blank template is always placed first, ahead of the store templates that map to an
    // option; those that don't map are dropped by mapNotNull.
    val templates = listOf(blankAgentTemplateOption) + state.templates.mapNotNull { template -> template.toOption() }
    val templateDrawerVisible = remember { mutableStateOf(value = false) }
    val cloudFrameworkId = remember { mutableStateOf(cloudFrameworkOptions.first().id) }
    val cloudConfigurationVisible = remember { mutableStateOf(value = false) }
    // Holds a cloud submission awaiting enterprise confirmation. It is set from the effects'
    // confirmation callback and passed to the content as cloud.
    val cloudPendingSubmission = remember { mutableStateOf<NewAgentCreationSubmission.Cloud?>(null) }
    // Set to true by the enterprise device notice callback and passed to the content as
    // enterpriseDeviceNoticeVisible.
    val cloudCreateRequestConsumed = remember { mutableStateOf(value = false) }
    val localReconnectVisible = remember { mutableStateOf(value = false) }
    val cloudName = remember { mutableStateOf("") }
    val cloudDescription = remember { mutableStateOf("") }
    val extensionPanelVisible = remember { mutableStateOf(value = false) }
    val cloudComputerDetailsVisible = remember { mutableStateOf(value = false) }
    val localRuntimeName = remember { mutableStateOf("") }
    // Makes sure the cloud credit check is dispatched at most once per screen lifetime.
    val cloudCreditChecked = remember { mutableStateOf(value = false) }
    val workDirectoryState = remember { NewAgentWorkDirectoryState() }
    val entryShowLifecycle = remember { NewAgentEntryShowLifecycle() }
    // The exposure tracker is remembered per timeMillis value, so a new value starts a fresh
    // tracker and the entry and result keys can report again. The default provider always returns
    // 0, so the tracker is kept.
    val productTrackingStartedAt = timeMillis()
    val productExposureTracker = remember(productTrackingStartedAt) {
        NewAgentProductExposureTracker()
    }
    // rememberUpdatedState lets long-running effects and callbacks use the latest reporter without
    // restarting.
    val currentProductTrackingReporter = rememberUpdatedState(productTrackingReporter)

    val pairingCode = state.pairCode?.pairCode.orEmpty()
    val pairingCommand = state.pairCode?.command
    val localRuntimes = state.localRuntimes
    val localRuntimeGate = state.localRuntimeProfileState
    val localPairingState = state.pairingState
    // Name generation and validation are tracked per flow under the keys template and cloud in the
    // store's maps.
    val templateGenerating = "template" in state.generatingNames
    val cloudGenerating = "cloud" in state.generatingNames
    val templateValidation = state.validations["template"]
    val cloudValidation = state.validations["cloud"]
    val creationQuota = state.quota
    val actualCloudAgentCount = remember { mutableStateOf<Int?>(value = null) }
    // Combines the store quota with the separately loaded cloud agent count. The count stays null
    // until a load succeeds and remains null on failure.
    val effectiveCreationQuota = creationQuota.withActualCloudAgentCount(
        actualCloudAgentCount = actualCloudAgentCount.value,
    )
    // Creation counts as loading while either the quota or the quota gate is still loading.
    val creationQuotaLoading = state.quotaLoading || state.quotaGateLoading
    val currentLoadCloudAgentCount = rememberUpdatedState(loadCloudAgentCount)
    // Keyed on timeMillis(), so the count is reloaded whenever that value differs between
    // compositions. The count is cleared first so a stale value is not used while loading; with
    // the default provider this runs once.
    LaunchedEffect(timeMillis()) {
        actualCloudAgentCount.value = null
        currentLoadCloudAgentCount.value()
            .onSuccess { count -> actualCloudAgentCount.value = count }
    }
    // Connects store side effects to navigation and feedback callbacks, and routes enterprise
    // notice and confirmation signals into the local flags above.
    NewAgentScreenEffects(
        store = store,
        cloudComputerStore = cloudComputer,
        initialExtensionStore = initialExtension,
        creationCoordinator = creationCoordinator,
        onOpenUpgradeDialog = onOpenUpgradeDialog,
        onOpenPoints = onOpenPoints,
        onCopyLocalCommand = onCopyLocalCommand,
        technicalReporter = technicalReporter,
        onShowFeedback = onShowFeedback,
        onEnterpriseDeviceNotice = { cloudCreateRequestConsumed.value = true },
        onEnterpriseConfirmation = { submission -> cloudPendingSubmission.value = submission },
        onCreationSubmitted = { submission ->
            currentProductTrackingReporter.value.reportSafely(submission.submitTrackingEvent())
            if (submission is NewAgentCreationSubmission.Template) {
                currentProductTrackingReporter.value.reportSafely(
                    newAgentProductTrackingEvent(
                        action = "click",
                        component = "work_directory_menu",
                        componentTitle = submission.driveBinding?.volumeName.orEmpty(),
                        createPath = "template",
                    ),
                )
            }
        },
    )

    // Runs for each task and outcome pair; if either changes during the delay, the coroutine is
    // cancelled and restarted with the new pair. Result tracking is deduplicated per task id
    // through the exposure tracker, so a restart does not report twice.
    LaunchedEffect(creationTaskId, creationOutcome) {
        val taskId = creationState.taskId ?: return@LaunchedEffect
        val outcome = creationState.outcome ?: return@LaunchedEffect
        val submission = creationCoordinator.trackingSubmission()
        // Result events are sent only when the coordinator still has a tracking submission for
        // this creation.
        if (submission != null &&
            productExposureTracker.shouldReport("result:$taskId")
        ) {
            submission.trackingResultEvents(outcome).forEach { event ->
                currentProductTrackingReporter.value.reportSafely(event)
            }
        }
        if (outcome is AgentCreationOutcome.Success) {
            delay(NEW_AGENT_SUCCESS_DISPLAY_MILLIS)
        }
        // consumeSuccess yields a target only for a task it can consume; for anything else it
        // returns null and no navigation happens.
        val target = creationCoordinator.consumeSuccess(taskId) ?: return@LaunchedEffect
        onOpenCreationResult(target)
    }

    // Emits one show event for each of the three entry panels, each deduplicated under its
    // entry:key on the current tracker.
    LaunchedEffect(timeMillis()) {
        listOf(
            "template" to "选择职业模板",
            "cloud" to "新建云端 Agent",
            "local" to "接入本地 Agent",
        ).forEach { (entryKey, entryName) ->
            if (productExposureTracker.shouldReport("entry:$entryKey")) {
                currentProductTrackingReporter.value.reportSafely(
                    newAgentProductTrackingEvent(
                        action = "show",
                        component = "create_agent_panel",
                        componentTitle = entryName,
                    ),
                )
            }
        }
    }

    // Each change to the template name draft trims it, keeps the work directory name in step, and
    // revalidates under the template key.
    LaunchedEffect(templateUiState.value.nameDraft) {
        val name = templateUiState.value.nameDraft.trim()
        workDirectoryState.syncTemplateDirectoryName(name)
        store.dispatch(NewAgentStoreIntent.ValidateName("template", name))
    }

    LaunchedEffect(cloudName.value) {
        store.dispatch(NewAgentStoreIntent.ValidateName("cloud", cloudName.value.trim()))
    }

    // Maps the store's template loading state onto the template UI state; finishLoading selects
    // the first option, which is the blank template. A name is then generated only if loading
    // succeeded, the template view is open, and the user has not typed a name.
    LaunchedEffect(state.templatesLoading, state.templatesError, templates) {
        templateUiState.value = when {
            state.templatesLoading -> templateUiState.value.startLoading()
            state.templatesError != null -> templateUiState.value.failLoading(
                message = state.templatesError.orEmpty(),
            )

            templates.isEmpty() -> templateUiState.value.finishEmpty()
            else -> templateUiState.value.finishLoading(templateId = templates.first().id)
        }
        if (!state.templatesLoading &&
            state.templatesError == null &&
            templates.isNotEmpty() &&
            view.value == NewAgentView.Template &&
            templateUiState.value.nameDraft.isBlank()
        ) {
            refreshTemplateName(
                templates = templates,
                store = store,
                state = templateUiState,
                templateId = templateUiState.value.selectedTemplateId,
            )
        }
    }

    val generatedTemplateName = state.generatedNames["template"]
    // Keyed by requestId, so each generated result is applied once. Results for a template that is
    // no longer selected are dropped, and names are capped at 40 characters.
    LaunchedEffect(generatedTemplateName?.requestId) {
        val generated = generatedTemplateName ?: return@LaunchedEffect
        if (templateUiState.value.selectedTemplateId == generated.sourceId) {
            templateUiState.value = templateUiState.value.updateName(generated.value.take(40))
        }
    }

    val generatedCloudName = state.generatedNames["cloud"]
    // Applies a generated cloud name only while its framework is still the selected one, also
    // capped at 40 characters.
    LaunchedEffect(generatedCloudName?.requestId) {
        val generated = generatedCloudName ?: return@LaunchedEffect
        if (cloudFrameworkId.value == generated.sourceId) {
            cloudName.value = generated.value.take(40)
        }
    }

    // Entering the template or cloud view with a blank name requests a generated name, so
    // user-entered names are never overwritten.
    LaunchedEffect(view.value) {
        if (view.value == NewAgentView.Template && templateUiState.value.nameDraft.isBlank()) {
            refreshTemplateName(
                templates = templates,
                store = store,
                state = templateUiState,
                templateId = templateUiState.value.selectedTemplateId,
            )
        } else if (view.value == NewAgentView.Cloud && cloudName.value.isBlank()) {
            refreshCloudName(
                store = store,
                state = cloudFrameworkId,
                frameworkId = cloudFrameworkId.value,
            )
        }
    }

    // Marks the check as done before dispatching, so revisiting the cloud view does not dispatch
    // CheckCredit again.
    LaunchedEffect(view.value) {
        if (view.value == NewAgentView.Cloud && !cloudCreditChecked.value) {
            cloudCreditChecked.value = true
            cloudComputer.dispatch(NewAgentCloudComputerIntent.CheckCredit)
        }
    }

    // A pair code is only requested when the connect view has none yet.
    LaunchedEffect(view.value, store) {
        if (view.value == NewAgentView.Connect && pairingCode.isBlank()) {
            store.dispatch(NewAgentStoreIntent.GeneratePairCode)
        }
    }

    // Passes the current view, template state and list to the visual diagnostics effect, together
    // with the copy callback.
    NewAgentTemplateVisualDiagnosticsEffect(
        view.value,
        templateUiState.value,
        templates,
        onCommandCopied,
    )

    // Keyed on the view, so disposal runs on each view change and when the screen leaves
    // composition.
    DisposableEffect(view.value, store) {
        onDispose {
            // view.value is read at disposal time, so this dispatches whenever the current view is
            // Connect at that moment.
            if (view.value == NewAgentView.Connect) store.dispatch(NewAgentStoreIntent.ResetLocalConnection)
        }
    }
    val currentSubscriptionReporter = rememberUpdatedState(subscriptionReporter)
    // Reports show_entrance subscription events for upgrade entries visible in the current view,
    // re-evaluated when the view, the quota or the commercial cloud state changes. Each entry is
    // reported only when entryShowLifecycle.consume returns true for it.
    LaunchedEffect(
        view.value,
        effectiveCreationQuota,
        cloudComputerState.commercial.versionLocked,
        cloudComputerState.commercial.primaryAction,
    ) {
        val reporter = currentSubscriptionReporter.value
        when (view.value) {
            NewAgentView.Entry -> {
                // The template entrance uses the quota adjusted by the loaded cloud count, asking
                // whether creating one more template agent needs a subscription.
                if (resolveAgentCreationGate(effectiveCreationQuota, AgentCreationKind.Template, 1).requiresSubscription) {
                    val entry = AgentCreationUpgradeEntry.Template
                    if (entryShowLifecycle.consume(entry)) {
                        reporter.safeReport(
                            buildNewAgentCreationSubscriptionEvent("show_entrance", entry, componentTitleFor(entry)),
                        )
                    }
                }
                // The cloud entrance depends only on the commercial version lock, not on the
                // quota.
                if (cloudComputerState.commercial.versionLocked) {
                    val entry = AgentCreationUpgradeEntry.Cloud
                    if (entryShowLifecycle.consume(entry)) {
                        reporter.safeReport(
                            buildNewAgentCreationSubscriptionEvent("show_entrance", entry, componentTitleFor(entry)),
                        )
                    }
                }
                // The local entrance and the local banner below use the store quota without the
                // cloud-count adjustment.
                if (resolveAgentCreationGate(creationQuota, AgentCreationKind.Local, 1).requiresSubscription) {
                    val entry = AgentCreationUpgradeEntry.Local
                    if (entryShowLifecycle.consume(entry)) {
                        reporter.safeReport(
                            buildNewAgentCreationSubscriptionEvent("show_entrance", entry, componentTitleFor(entry)),
                        )
                    }
                }
            }

            NewAgentView.Connect -> {
                if (resolveLocalAgentQuotaBannerState(creationQuota).visible) {
                    val entry = AgentCreationUpgradeEntry.LocalQuotaBanner
                    if (entryShowLifecycle.consume(entry)) {
                        reporter.safeReport(
                            buildNewAgentCreationSubscriptionEvent("show_entrance", entry, componentTitleFor(entry)),
                        )
                    }
                }
            }

            else -> Unit
        }
    }

    // Content receives snapshot values plus callbacks that write back into the remembered state.
    // onBack captures the creation task from this composition, and onTrackingEvent binds to the
    // reporter current at this composition.
    NewAgentScreenContent(
        stores = stores,
        storeState = state,
        quota = effectiveCreationQuota,
        extensionState = initialExtensionState,
        cloudComputerState = cloudComputerState,
        creationState = creationState,
        creationCoordinator = creationCoordinator,
        icons = icons,
        view = view.value,
        templateUiState = templateUiState.value,
        templates = templates,
        workDirectoryState = workDirectoryState,
        selectedCloudFramework = cloudFrameworkId.value,
        computerDetailsVisible = cloudComputerDetailsVisible.value,
        cloud = cloudPendingSubmission.value,
        extensionVisible = extensionPanelVisible.value,
        enterpriseDeviceNoticeVisible = cloudCreateRequestConsumed.value,
        cloudConfigurationVisible = cloudConfigurationVisible.value,
        cloudName = cloudName.value,
        cloudDescription = cloudDescription.value,
        onBack = { back(creationTask, onBack, store, view, templateUiState, cloudConfigurationVisible) },
        onViewChange = { nextView ->
            view.value = nextView
        },
        onTemplateUiStateChange = { nextState ->
            templateUiState.value = nextState
        },
        onRefreshTemplateName = { id ->
            refreshTemplateName(
                templates = templates,
                store = store,
                state = templateUiState,
                templateId = id,
            )
        },
        onRefreshCloudName = { frameworkId ->
            cloudFrameworkId.value = frameworkId
            refreshCloudName(
                store = store,
                state = cloudFrameworkId,
                frameworkId = frameworkId,
            )
        },
        onRefreshLocalRuntimeName = { deviceName ->
            refreshLocalRuntimeName(
                store = store,
                deviceName = deviceName,
            )
        },
        onCloudConfigurationVisibleChange = { visible ->
            cloudConfigurationVisible.value = visible
        },
        onEnterpriseConfirmationChange = { submission ->
            cloudPendingSubmission.value = submission
        },
        onEnterpriseDeviceNoticeVisibleChange = { visible ->
            cloudCreateRequestConsumed.value = visible
        },
        onExtensionPanelVisibleChange = { visible ->
            extensionPanelVisible.value = visible
        },
        onCloudComputerDetailsVisibleChange = { visible ->
            cloudComputerDetailsVisible.value = visible
        },
        onCloudNameChange = { name ->
            cloudName.value = name
        },
        onCloudDescriptionChange = { description ->
            cloudDescription.value = description
        },
        onOpenUpgradeDialog = onOpenUpgradeDialog,
        onOpenCloudComputerRules = onOpenCloudComputerRules,
        onShowFeedback = onShowFeedback,
        onOpenCreationResult = onOpenCreationResult,
        newAgentCreationSubscriptionReporter = subscriptionReporter,
        onTrackingEvent = currentProductTrackingReporter.value::reportSafely,
    )
}
