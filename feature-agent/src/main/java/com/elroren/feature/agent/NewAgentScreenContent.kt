/*
 * Builds the new-agent creation screen from state and callbacks that the caller owns. The three
 * stores arrive grouped in one holder and are unpacked once, then handed to the body and overlays.
 * Plain values such as validations and loading flags are also pulled out of the store state up
 * front. The body sits inside a scaffold, and a second layer of overlays (template, extension,
 * enterprise notice and computer details panels) is drawn over it in the same full-size box. Every
 * visibility flag is read from the parameters and reported back through its change callback, so
 * this composable keeps no visibility state of its own.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elroren.domain.commerce.AgentCreationQuota
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent

/**
 * Only wires things together: nothing is computed here beyond a few lookups and one OR of two
 * flags. The default tracking callback is a no-op lambda wrapped in remember, so callers that
 * leave it out pass the same instance on every recomposition.
 */
@Composable
internal fun NewAgentScreenContent(
    stores: NewAgentScreenStores,
    storeState: NewAgentStoreUiState,
    quota: AgentCreationQuota?,
    extensionState: NewAgentInitialExtensionState,
    cloudComputerState: NewAgentCloudComputerState,
    creationState: AgentCreationUiState,
    creationCoordinator: NewAgentCreationCoordinator,
    icons: NewAgentIcons,
    view: NewAgentView,
    templateUiState: NewAgentTemplateUiState,
    templates: List<AgentTemplateOption>,
    workDirectoryState: NewAgentWorkDirectoryState,
    selectedCloudFramework: String,
    computerDetailsVisible: Boolean,
    cloud: NewAgentCreationSubmission.Cloud?,
    extensionVisible: Boolean,
    enterpriseDeviceNoticeVisible: Boolean,
    cloudConfigurationVisible: Boolean,
    cloudName: String,
    cloudDescription: String,
    onBack: () -> Unit,
    onViewChange: (NewAgentView) -> Unit,
    onTemplateUiStateChange: (NewAgentTemplateUiState) -> Unit,
    onRefreshTemplateName: (String) -> Unit,
    onRefreshCloudName: (String) -> Unit,
    onRefreshLocalRuntimeName: (String) -> Unit,
    onCloudConfigurationVisibleChange: (Boolean) -> Unit,
    onEnterpriseConfirmationChange: (NewAgentCreationSubmission.Cloud?) -> Unit,
    onEnterpriseDeviceNoticeVisibleChange: (Boolean) -> Unit,
    onExtensionPanelVisibleChange: (Boolean) -> Unit,
    onCloudComputerDetailsVisibleChange: (Boolean) -> Unit,
    onCloudNameChange: (String) -> Unit,
    onCloudDescriptionChange: (String) -> Unit,
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    onOpenCloudComputerRules: () -> Unit,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    onOpenCreationResult: (AgentCreationResultTarget) -> Unit,
    newAgentCreationSubscriptionReporter: NewAgentCreationSubscriptionReporter,
    onTrackingEvent: (NewAgentProductTrackingEvent) -> Unit = remember { {} },
) {
    // The stores are unpacked once so the body and the overlays get the same instances; the
    // overlays use only the initial-extension and cloud-computer stores.
    val createStore = stores.creation
    val initialExtensionStore = stores.initialExtension
    val cloudComputerStore = stores.cloudComputer
    val creationTask = creationState.task
    // Validations are looked up by string key, so a missing "template" or "cloud" entry gives
    // null, and the body receives that null as the field's validation.
    val templateValidation = storeState.validations["template"]
    val cloudValidation = storeState.validations["cloud"]
    val pairingState = storeState.pairingState
    val localRuntimeProfileState = storeState.localRuntimeProfileState
    // True while either quota request is still loading; for example, quotaLoading false with
    // quotaGateLoading true still gives true. It reaches the body as quotaRequestInFlight.
    val quotaNeedsBottomBar =
        storeState.quotaLoading || storeState.quotaGateLoading
    // Box draws its children in order, so the overlays declared after the scaffold appear on top
    // of it. The modifier chain sets the size first and then applies the diagnostics marker to the
    // whole page.
    Box(modifier = Modifier.fillMaxSize().pageMeaningfulContent()) {
        // The scaffold title comes from the current view, so a change through onViewChange also
        // changes the title shown in the top bar.
        NewAgentScaffold(
            icons = icons,
            title = view.title,
            onBack = onBack,
            content = {
                NewAgentScreenContentBody(
                    view = view,
                    templateUiState = templateUiState,
                    cloudConfigurationVisible = cloudConfigurationVisible,
                    localPairingState = pairingState,
                    localRuntimeProfileState = localRuntimeProfileState,
                    agentCreationQuota = quota,
                    templateNameValidation = templateValidation,
                    cloudNameValidation = cloudValidation,
                    storeState = storeState,
                    creationState = creationState,
                    quotaRequestInFlight = quotaNeedsBottomBar,
                    cloudComputerState = cloudComputerState,
                    templates = templates,
                    creationTask = creationTask,
                    cloudName = cloudName,
                    store = createStore,
                    workDirectoryState = workDirectoryState,
                    extensionState = extensionState,
                    onShowFeedback = onShowFeedback,
                    cloudComputerStore = cloudComputerStore,
                    cloudDescription = cloudDescription,
                    selectedCloudFramework = selectedCloudFramework,
                    newAgentCreationSubscriptionReporter = newAgentCreationSubscriptionReporter,
                    onOpenUpgradeDialog = onOpenUpgradeDialog,
                    onViewChange = onViewChange,
                    creationCoordinator = creationCoordinator,
                    onOpenCreationResult = onOpenCreationResult,
                    onBack = onBack,
                    icons = icons,
                    onTrackProductEvent = onTrackingEvent,
                    onCloudConfigurationVisibleChange = onCloudConfigurationVisibleChange,
                    onTemplateUiStateChange = onTemplateUiStateChange,
                    onRefreshTemplateName = onRefreshTemplateName,
                    onRefreshCloudName = onRefreshCloudName,
                    onCloudNameChange = onCloudNameChange,
                    onCloudDescriptionChange = onCloudDescriptionChange,
                    onOpenCloudComputerRules = onOpenCloudComputerRules,
                    onCloudComputerDetailsVisibleChange = onCloudComputerDetailsVisibleChange,
                    onRefreshLocalRuntimeName = onRefreshLocalRuntimeName,
                    onExtensionPanelVisibleChange = onExtensionPanelVisibleChange,
                    extensionStore = initialExtensionStore,
                )
            },
        )
        // Keyed on the store, this keeps the same dispatch reference across recompositions and
        // builds a new one only when a different extension store instance arrives.
        val dispatchInitialExtensionIntent = remember(initialExtensionStore) {
            initialExtensionStore::dispatch
        }
        // Submits with enterpriseMemberConfirmed set to true every time. It is handed to the
        // overlays only as the callback for a confirmed enterprise submission, which is why it can
        // assume that confirmation already happened.
        val submitCloudCreation = remember(cloudComputerStore) {
            { selectedCloud: NewAgentCreationSubmission.Cloud ->
                cloudComputerStore.dispatch(
                    NewAgentCloudComputerIntent.Submit(selectedCloud, enterpriseMemberConfirmed = true),
                )
            }
        }
        // The pending cloud submission is passed as enterpriseConfirmation. Clearing or replacing
        // it goes through onEnterpriseConfirmationChange, while confirming it calls
        // submitCloudCreation with the selected cloud.
        NewAgentScreenOverlays(
            templates = templates,
            templateUiState = templateUiState,
            onTemplateUiStateChange = onTemplateUiStateChange,
            enterpriseNoticeVisible = enterpriseDeviceNoticeVisible,
            extensionState = extensionState,
            onExtensionIntent = dispatchInitialExtensionIntent,
            onExtensionPanelVisibleChange = onExtensionPanelVisibleChange,
            extensionVisible = extensionVisible,
            enterpriseConfirmation = cloud,
            onEnterpriseConfirmationChange = onEnterpriseConfirmationChange,
            onEnterpriseSubmissionConfirmed = submitCloudCreation,
            computerDetailsVisible = computerDetailsVisible,
            icons = icons,
            cloudComputerState = cloudComputerState,
            onCloudComputerDetailsVisibleChange = onCloudComputerDetailsVisibleChange,
            onEnterpriseDeviceNoticeVisibleChange = onEnterpriseDeviceNoticeVisibleChange,
        )
    }
}
