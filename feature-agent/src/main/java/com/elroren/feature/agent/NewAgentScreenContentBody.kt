/*
 * Builds the body of the new-agent screen: a scrolling content area chosen by the current view,
 * with an optional bottom action bar under it. The composable keeps no state of its own beyond the
 * scroll position. Every value comes in as a parameter, and changes go back out through callbacks,
 * store intents or state-holder methods. While a creation task exists, a loading view replaces all
 * per-view content. The entry view sends the user into the template, cloud or local flow, either
 * by navigating or by opening an upgrade dialog. The bottom bar turns the drafts from those flows
 * into submissions and handles retry, return-to-edit and close for a running or finished creation
 * task.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.domain.commerce.AgentCreationQuota
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.AgentNameValidation
import com.elroren.ui.theme.CozeTokens

/**
 * Each event lambda builds its next state from the snapshot captured in this composition, for
 * example templateUiState.selectTemplate(templateId). The parent must therefore pass the updated
 * state back before the next event. Otherwise a second quick change is computed from the old
 * snapshot and overwrites the first.
 */
@Suppress("LongMethod", "LongParameterList")
@Composable
internal fun NewAgentScreenContentBody(
    view: NewAgentView,
    templateUiState: NewAgentTemplateUiState,
    cloudConfigurationVisible: Boolean,
    localPairingState: LocalPairingState,
    localRuntimeProfileState: NewAgentLocalRuntimeProfileState,
    agentCreationQuota: AgentCreationQuota?,
    templateNameValidation: AgentNameValidation?,
    cloudNameValidation: AgentNameValidation?,
    storeState: NewAgentStoreUiState,
    creationState: AgentCreationUiState,
    quotaRequestInFlight: Boolean,
    cloudComputerState: NewAgentCloudComputerState,
    templates: List<AgentTemplateOption>,
    creationTask: NewAgentCreationTask?,
    cloudName: String,
    store: NewAgentStore,
    workDirectoryState: NewAgentWorkDirectoryState,
    extensionState: NewAgentInitialExtensionState,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    cloudComputerStore: NewAgentCloudComputerStore,
    cloudDescription: String,
    selectedCloudFramework: String,
    newAgentCreationSubscriptionReporter: NewAgentCreationSubscriptionReporter,
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    onViewChange: (NewAgentView) -> Unit,
    creationCoordinator: NewAgentCreationCoordinator,
    onOpenCreationResult: (AgentCreationResultTarget) -> Unit,
    onBack: () -> Unit,
    icons: NewAgentIcons,
    onTrackProductEvent: (NewAgentProductTrackingEvent) -> Unit,
    onCloudConfigurationVisibleChange: (Boolean) -> Unit,
    onTemplateUiStateChange: (NewAgentTemplateUiState) -> Unit,
    onRefreshTemplateName: (String) -> Unit,
    onRefreshCloudName: (String) -> Unit,
    onCloudNameChange: (String) -> Unit,
    onCloudDescriptionChange: (String) -> Unit,
    onOpenCloudComputerRules: () -> Unit,
    onCloudComputerDetailsVisibleChange: (Boolean) -> Unit,
    onRefreshLocalRuntimeName: (String) -> Unit,
    onExtensionPanelVisibleChange: (Boolean) -> Unit,
    extensionStore: NewAgentInitialExtensionStore,
) {
    // The outer column holds only two children: the weighted scrolling area and the bottom bar.
    // Because the inner column takes weight 1f, the bar keeps its own measured height and stays at
    // the bottom of the screen however long the content grows.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .dismissNewAgentKeyboardOnTap(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The order of modifiers matters. imePadding sits before verticalScroll, so the scroll
        // viewport shrinks while the keyboard is open and content can still be scrolled above it.
        // The paddings come after verticalScroll, so they apply to the scrolled content and move
        // with it instead of framing the viewport.
        Column(
            modifier = Modifier
                .weight(1f)
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = CozeTokens.Spacing.s4)
                .padding(
                    top = if (view == NewAgentView.Template) {
                        // Only the Template view starts flush with the top. Every other view,
                        // including the loading view shown for a creation task, gets s4 of top
                        // padding; the s4 bottom padding is the same for all.
                        0.dp
                    } else {
                        CozeTokens.Spacing.s4
                    },
                    bottom = CozeTokens.Spacing.s4,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A non-null creationTask takes priority over view, so no per-view screen is composed
            // while a task exists. The bottom bar further down is still evaluated separately and
            // receives the same task.
            if (creationTask != null) {
                // The error message is non-null only when the outcome is a Failure. The selected
                // template is looked up by id and then discarded unless the view is Template. For
                // example, with the view set to Cloud and a leftover selectedTemplateId that still
                // matches a loaded template, selectedTemplate is null.
                CreationLoadingView(
                    icons = icons,
                    task = creationTask,
                    currentStep = creationState.activeStep,
                    errorMessage = (creationState.outcome as? AgentCreationOutcome.Failure)?.message,
                    selectedTemplate = templates.firstOrNull { option ->
                        option.id == templateUiState.selectedTemplateId
                    }.takeIf { view == NewAgentView.Template },
                )
            } else {
                // Each branch maps one view to its screen. Moving between views always goes
                // through onViewChange, so the parent owns the current view, and these branches
                // only request changes.
                when (view) {
                    // Every entry click reports its creation path first and acts second. The
                    // template and local clicks pass the quota to agentCreationEntryAction, which
                    // returns a handler that the trailing () invokes at once. That handler either
                    // navigates to the given target or opens an upgrade dialog. The cloud click
                    // does not use the quota here; it branches on the cloud commercial
                    // versionLocked flag instead.
                    NewAgentView.Entry -> EntryView(
                        icons = icons,
                        quota = agentCreationQuota,
                        isFreePlan = storeState.isFreePlan,
                        cloudPaid = cloudComputerState.commercial.versionLocked,
                        onTemplateClick = {
                            reportNewAgentCreationPathClick(
                                report = onTrackProductEvent,
                                componentTitle = "新建扣子 Agent",
                                createPath = "template",
                            )
                            agentCreationEntryAction(
                                quota = agentCreationQuota,
                                kind = AgentCreationKind.Template,
                                target = NewAgentView.Template,
                                onOpenUpgradeDialog = onOpenUpgradeDialog,
                                onNavigate = onViewChange,
                                reporter = newAgentCreationSubscriptionReporter,
                            )()
                        },
                        onCloudClick = {
                            reportNewAgentCreationPathClick(
                                report = onTrackProductEvent,
                                componentTitle = "新建云端 Agent",
                                createPath = "cloud",
                            )
                            if (cloudComputerState.commercial.versionLocked) {
                                // For a locked cloud version, a click_entrance subscription event
                                // is reported with the Cloud entry and its component title before
                                // the upgrade dialog opens. The view is not changed, so the user
                                // stays on the entry screen.
                                val entry = AgentCreationUpgradeEntry.Cloud
                                newAgentCreationSubscriptionReporter.safeReport(
                                    buildNewAgentCreationSubscriptionEvent(
                                        action = "click_entrance",
                                        entry = entry,
                                        componentTitle = componentTitleFor(entry),
                                    ),
                                )
                                onOpenUpgradeDialog(
                                    agentCreationUpgradeRequest(
                                        kind = AgentCreationKind.Cloud,
                                        entry = entry,
                                    ),
                                )
                            } else {
                                // The cloud configuration is hidden before navigating. The Cloud
                                // branch below shows framework selection whenever configuration is
                                // not visible, so a new visit always starts at choosing a
                                // framework rather than at a form left over from an earlier visit.
                                onCloudConfigurationVisibleChange(false)
                                onViewChange(NewAgentView.Cloud)
                            }
                        },
                        onLocalClick = {
                            reportNewAgentCreationPathClick(
                                report = onTrackProductEvent,
                                componentTitle = "接入本地 Agent",
                                createPath = "local",
                            )
                            agentCreationEntryAction(
                                quota = agentCreationQuota,
                                kind = AgentCreationKind.Local,
                                target = NewAgentView.Connect,
                                onOpenUpgradeDialog = onOpenUpgradeDialog,
                                onNavigate = onViewChange,
                                reporter = newAgentCreationSubscriptionReporter,
                            )()
                        },
                    )

                    // Selecting a template reports a tracking event only if the id is found in the
                    // current list, but the state update and the name refresh run either way, in
                    // that order. The name is cut to 40 characters and the description to 100 with
                    // take, so pasting a 45-character name keeps the first 40.
                    // requiresSubscription is resolved for a single requested template agent. The
                    // directory choice is written straight into workDirectoryState, not through
                    // the parent.
                    NewAgentView.Template -> TemplateCreationView(
                        icons = icons,
                        templates = templates,
                        loadState = templateUiState.loadState,
                        loadError = templateUiState.loadError,
                        configurationVisible = templateUiState.configurationVisible,
                        selectedTemplateId = templateUiState.selectedTemplateId,
                        nameDraft = templateUiState.nameDraft,
                        descriptionDraft = templateUiState.descriptionDraft,
                        onTemplateSelected = { templateId ->
                            templates.firstOrNull { it.id == templateId }?.let { template ->
                                reportNewAgentTemplateClick(
                                    report = onTrackProductEvent,
                                    template = template,
                                    component = "template_card",
                                    componentTitle = template.name,
                                )
                            }
                            onTemplateUiStateChange(templateUiState.selectTemplate(templateId))
                            onRefreshTemplateName(templateId)
                        },
                        onTemplateDetailClick = { templateId ->
                            templates.firstOrNull { it.id == templateId }?.let { template ->
                                reportNewAgentTemplateClick(
                                    report = onTrackProductEvent,
                                    template = template,
                                    component = "template_detail_button",
                                    componentTitle = "详情",
                                )
                            }
                            onTemplateUiStateChange(templateUiState.openDetail(templateId))
                        },
                        onRetryTemplates = { store.dispatch(NewAgentStoreIntent.LoadTemplates) },
                        onNameChange = { name ->
                            onTemplateUiStateChange(templateUiState.updateName(name.take(40)))
                        },
                        onGenerateName = {
                            onRefreshTemplateName(templateUiState.selectedTemplateId)
                        },
                        isGeneratingName = storeState.generatingNames.contains("template"),
                        nameValidation = templateNameValidation,
                        onDescriptionChange = { description ->
                            onTemplateUiStateChange(
                                templateUiState.updateDescription(
                                    description.take(100),
                                ),
                            )
                        },
                        directoryName = workDirectoryState.templateDirectoryName,
                        onChooseDirectory = workDirectoryState::updateTemplateDirectoryName,
                        extensionContent = {
                            InitialExtensionSelectorCard(
                                state = extensionState,
                                onClick = { onExtensionPanelVisibleChange(true) },
                            )
                        },
                        requiresSubscription = resolveAgentCreationGate(
                            quota = agentCreationQuota,
                            kind = AgentCreationKind.Template,
                            requestedCount = 1,
                        ).requiresSubscription,
                        requestedQuantity = agentCreationQuota?.cloud?.total ?: 0,
                        onUpgrade = {
                            val entry = AgentCreationUpgradeEntry.Template
                            newAgentCreationSubscriptionReporter.safeReport(
                                buildNewAgentCreationSubscriptionEvent(
                                    action = "click_entrance",
                                    entry = entry,
                                    componentTitle = componentTitleFor(entry),
                                ),
                            )
                            onOpenUpgradeDialog(
                                agentCreationUpgradeRequest(
                                    kind = AgentCreationKind.Template,
                                    entry = entry,
                                ),
                            )
                        }
                    )

                    // The cloud flow has two steps driven by cloudConfigurationVisible: first a
                    // framework is picked, then the configuration form is shown for that
                    // framework.
                    NewAgentView.Cloud -> if (!cloudConfigurationVisible) {
                        // The click is reported only when the framework id exists in
                        // cloudFrameworkOptions. Name generation for the chosen framework is
                        // requested before the form is revealed, so the form can show a generated
                        // name once it arrives.
                        FrameworkSelectionView(
                            onSelect = { framework ->
                                cloudFrameworkOptions.firstOrNull { option ->
                                    option.id == framework
                                }?.let { option ->
                                    reportNewAgentFrameworkClick(
                                        report = onTrackProductEvent,
                                        framework = option,
                                    )
                                }
                                onRefreshCloudName(framework)
                                onCloudConfigurationVisibleChange(true)
                            },
                        )
                    } else {
                        // The name and description limits match the template form (40 and 100
                        // characters). The name field is disabled while a name generation keyed
                        // "cloud" is in progress. Name and description changes go to the parent
                        // through callbacks. Every quota, spec, add-on and administrator action is
                        // dispatched as an intent to cloudComputerStore.
                        CloudCreationView(
                            icons = icons,
                            selectedFrameworkId = selectedCloudFramework,
                            name = cloudName,
                            description = cloudDescription,
                            onNameChange = { name ->
                                onCloudNameChange(name.take(40))
                            },
                            onRefreshName = { onRefreshCloudName(selectedCloudFramework) },
                            nameEnabled = !storeState.generatingNames.contains("cloud"),
                            validation = cloudNameValidation,
                            onDescriptionChange = { description ->
                                onCloudDescriptionChange(description.take(100))
                            },
                            computerState = cloudComputerState,
                            onRetryQuota = {
                                cloudComputerStore.dispatch(NewAgentCloudComputerIntent.RetryQuota)
                            },
                            onRetrySpecs = {
                                cloudComputerStore.dispatch(NewAgentCloudComputerIntent.RetrySpecs)
                            },
                            onSelectSpec = { specId ->
                                cloudComputerStore.dispatch(
                                    NewAgentCloudComputerIntent.SelectSpec(specId),
                                )
                            },
                            onAddonExpansionChange = { expanded ->
                                cloudComputerStore.dispatch(
                                    NewAgentCloudComputerIntent.SetAddonExpanded(expanded),
                                )
                            },
                            onContactAdministrator = {
                                cloudComputerStore.dispatch(
                                    NewAgentCloudComputerIntent.ContactAdministrator,
                                )
                            },
                            onOpenComputerRules = onOpenCloudComputerRules,
                            onShowComputerDetails = { onCloudComputerDetailsVisibleChange(true) },
                        )
                    }

                    // A missing pair code becomes empty strings for both the code and the command.
                    // Going back to the entry first dispatches ResetLocalConnection and only then
                    // navigates; the bar's onResetLocal uses the same two steps in the same order.
                    NewAgentView.Connect -> NewAgentLocalConnectionRoute(
                        store = store,
                        icons = icons,
                        pairCode = storeState.pairCode?.pairCode ?: "",
                        command = storeState.pairCode?.command ?: "",
                        pairCodeLoading = storeState.pairCodeLoading,
                        localCommandCopied = storeState.localCommandCopied,
                        pairingState = localPairingState,
                        detectedRuntimes = storeState.localRuntimes,
                        profileState = localRuntimeProfileState,
                        onRuntimeNameRefresh = onRefreshLocalRuntimeName,
                        onBackToEntry = {
                            store.dispatch(NewAgentStoreIntent.ResetLocalConnection)
                            onViewChange(NewAgentView.Entry)
                        },
                        onTrackingEvent = onTrackProductEvent,
                    )
                }
            }
        }

        // The bar sits outside the scrolling column, so whenever it is shown it stays visible
        // while the content scrolls. Whether it is shown depends on the view, on whether the
        // template or cloud configuration is open, and on the local pairing state.
        if (
            newAgentBottomBarVisible(
                view = view,
                templateConfigurationVisible = templateUiState.configurationVisible,
                cloudConfigurationVisible = cloudConfigurationVisible,
                localPairingState = localPairingState,
            )
        ) {
            // A validation that is still null counts as valid (?: true), so the template and cloud
            // actions are not blocked before any validation result exists. isCreating is true
            // while any one of three things is running: a creation, a quota request, or a cloud
            // device creation. The template readiness check receives the ids of the loaded
            // templates as a set. The local reset action is offered only once pairing has
            // succeeded. In the local submission, the target device id is set only for a Success
            // pairing state and is null otherwise, and a missing pair code is sent as an empty
            // string.
            NewAgentBottomBar(
                view = view,
                task = creationTask,
                templateName = templateUiState.nameDraft,
                cloudName = cloudName,
                selectedRuntimeIds = localRuntimeProfileState.selectedRuntimeIds,
                localQuotaLabel = newAgentLocalQuotaLabel(
                    quota = agentCreationQuota,
                ),
                localQuotaBanner = resolveLocalAgentQuotaBannerState(agentCreationQuota),
                templateEnabled = templateNameValidation?.valid ?: true,
                cloudConfigured = cloudNameValidation?.valid ?: true,
                connectEnabled = localRuntimeProfileState.canSubmit(storeState.localRuntimes),
                isCreating = creationState.isRunning ||
                    quotaRequestInFlight ||
                    cloudComputerState.deviceCreationPending,
                templateReady = templateUiState.canSubmit(templates.mapTo(mutableSetOf()) { it.id }),
                cloudPrimaryLabel = cloudComputerState.primaryLabel,
                cloudEnabled = cloudComputerState.actionEnabled,
                cloudNameRequired = cloudComputerState.primaryActionNeedsAgentName,
                gate = newAgentCreationGateForView(
                    quota = agentCreationQuota,
                    view = view,
                    selectedRuntimeCount = localRuntimeProfileState.selectedRuntimeIds.size,
                ),
                showLocalReset = localPairingState is LocalPairingState.Success,
                outcome = creationState.outcome,
                onCreateTemplate = {
                    val binding = workDirectoryState.templateBinding(templateUiState.nameDraft)
                    val extensions = extensionState.extensions()
                    // 扩展参数只属于空白模板，其他模板不携带扩展配置。
                    val selectedTemplateExtensions = extensions
                        .takeIf { templateUiState.selectedTemplateId == "coze-agent-blank" }
                    submitNewAgentDraft(
                        store = store,
                        draft = buildTemplateSubmission(
                            uiState = templateUiState,
                            templates = templates,
                            driveBinding = binding,
                            extensions = selectedTemplateExtensions,
                        ),
                        onShowFeedback = onShowFeedback,
                    )
                },
                onCreateCloud = {
                    when {
                        // The checks run in this order, and the first match wins: credit block,
                        // then the Retry, Upgrade and ContactAdmin primary actions. The draft is
                        // submitted only when none of them applies. For example, if credit is
                        // blocked while the primary action is Upgrade, the points screen opens,
                        // not the subscription screen.
                        cloudComputerState.creditBlocked ->
                            cloudComputerStore.dispatch(NewAgentCloudComputerIntent.OpenPoints)
                        cloudComputerState.commercial.primaryAction == CloudAgentPrimaryAction.Retry ->
                            cloudComputerStore.dispatch(NewAgentCloudComputerIntent.RetryQuota)
                        cloudComputerState.commercial.primaryAction == CloudAgentPrimaryAction.Upgrade ->
                            cloudComputerStore.dispatch(NewAgentCloudComputerIntent.OpenSubscription)
                        cloudComputerState.commercial.primaryAction ==
                            CloudAgentPrimaryAction.ContactAdmin ->
                            cloudComputerStore.dispatch(NewAgentCloudComputerIntent.ContactAdministrator)
                        else -> submitNewAgentCloudDraft(
                            store = cloudComputerStore,
                            draft = buildCloudSubmission(
                                nameDraft = cloudName,
                                descriptionDraft = cloudDescription,
                                selectedFrameworkId = selectedCloudFramework,
                            ),
                            onShowFeedback = onShowFeedback,
                        )
                    }
                },
                onConnectLocal = {
                    submitNewAgentDraft(
                        store = store,
                        draft = buildLocalSubmission(
                            pairCode = storeState.pairCode?.pairCode ?: "",
                            targetDeviceId = (localPairingState as? LocalPairingState.Success)?.device?.id,
                            runtimes = storeState.localRuntimes,
                            profileState = localRuntimeProfileState,
                        ),
                        onShowFeedback = onShowFeedback,
                    )
                },
                onOpenLocalQuotaUpgrade = {
                    val entry = AgentCreationUpgradeEntry.LocalQuotaBanner
                    newAgentCreationSubscriptionReporter.safeReport(
                        buildNewAgentCreationSubscriptionEvent(
                            action = "click_entrance",
                            entry = entry,
                            componentTitle = componentTitleFor(entry),
                        ),
                    )
                    onOpenUpgradeDialog(
                        agentCreationUpgradeRequest(
                            kind = AgentCreationKind.Local,
                            entry = entry,
                        ),
                    )
                },
                onResetLocal = {
                    store.dispatch(NewAgentStoreIntent.ResetLocalConnection)
                    onViewChange(NewAgentView.Entry)
                },
                onReturnToEdit = {
                    creationState.taskId?.let(creationCoordinator::returnToEdit)
                },
                onRetryCreation = {
                    creationState.taskId?.let { taskId ->
                        if (!creationCoordinator.retry(taskId)) {
                            // Retry, return-to-edit and close all do nothing when creationState
                            // has no taskId. Feedback is shown only when the coordinator's retry
                            // returns false for an existing task.
                            onShowFeedback(
                                AgentFeedbackKind.Error,
                                "创建参数已失效，请返回编辑后重新创建",
                            )
                        }
                    }
                },
                onBack = {
                    creationState.taskId?.let { taskId ->
                        when (val result = creationCoordinator.closeResult(taskId)) {
                            is NewAgentCreationCloseResult.Open -> onOpenCreationResult(result.target)
                            // The bar's back action never calls onBack directly. The coordinator's
                            // close result decides whether to open a result target, leave the
                            // screen, or do nothing.
                            NewAgentCreationCloseResult.NavigateBack -> onBack()
                            // An Ignored close result leaves the screen and the creation state
                            // exactly as they are.
                            NewAgentCreationCloseResult.Ignored -> Unit
                        }
                    }
                },
            )
        }
    }
}
