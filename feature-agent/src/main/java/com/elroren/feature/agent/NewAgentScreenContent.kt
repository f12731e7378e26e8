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
 * Stateless entry for the new-agent screen. All state comes in hoisted and every change goes back
 * out through callbacks. The default tracking callback is a remembered no-op, so callers that omit
 * it pass the same lambda on every recomposition.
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
    cloudEnabled: Boolean,
    cloud: NewAgentCreationSubmission.Cloud?,
    enterpriseConfirmed: Boolean,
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
    onEnterpriseConfirmationChange: (NewAgentCreationSubmission.Cloud) -> Unit,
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
    val createStore = stores.creation
    val initialExtensionStore = stores.initialExtension
    val cloudComputerStore = stores.cloudComputer
    val creationTask = creationState.task
    // Validation entries are looked up by fixed keys. A missing key yields null, which is passed
    // through unchanged.
    val templateValidation = storeState.validations["template"]
    val cloudValidation = storeState.validations["cloud"]
    val pairingState = storeState.pairingState
    val localRuntimeProfileState = storeState.localRuntimeProfileState
    // The bottom bar stays while either the quota or the quota gate is still loading. Dropping
    // either flag would let it disappear before both loads finish.
    val quotaNeedsBottomBar =
        storeState.quotaLoading || storeState.quotaGateLoading
    Box(modifier = Modifier.fillMaxSize().pageMeaningfulContent()) {
        // Finishing creation leaves the screen exactly like back. onRefreshCloudName feeds
        // onCloudNameChange, while the raw draft setter goes to onCloudNameDraftChange. Swapping
        // the two would change which one refreshes the name.
        NewAgentScaffold(
            icons = icons,
            title = view.title,
            onBack = onBack,
            content = {
                NewAgentScreenScaffoldBody(
                    view = view,
                    templateSelectionState = templateUiState,
                    cloudEnabled = cloudEnabled,
                    pairingState = pairingState,
                    localRuntimeProfileState = localRuntimeProfileState,
                    quota = quota,
                    templateValidation = templateValidation,
                    cloudValidation = cloudValidation,
                    storeState = storeState,
                    creationState = creationState,
                    quotaNeedsBottomBar = quotaNeedsBottomBar,
                    cloudComputerState = cloudComputerState,
                    templates = templates,
                    creationTask = creationTask,
                    cloudName = cloudName,
                    createStore = createStore,
                    workDirectoryState = workDirectoryState,
                    extensionState = extensionState,
                    onShowFeedback = onShowFeedback,
                    cloudComputerStore = cloudComputerStore,
                    cloudDescription = cloudDescription,
                    selectedCloudFramework = selectedCloudFramework,
                    subscriptionReporter = newAgentCreationSubscriptionReporter,
                    onOpenUpgradeDialog = onOpenUpgradeDialog,
                    onViewChange = onViewChange,
                    creationCoordinator = creationCoordinator,
                    onOpenCreationResult = onOpenCreationResult,
                    onFinish = onBack,
                    icons = icons,
                    onTrackingEvent = onTrackingEvent,
                    onCloudBindingVisibleChange = onCloudConfigurationVisibleChange,
                    onTemplateSelectionStateChange = onTemplateUiStateChange,
                    onTemplateNameChange = onRefreshTemplateName,
                    onCloudNameChange = onRefreshCloudName,
                    onCloudNameDraftChange = onCloudNameChange,
                    onCloudDescriptionChange = onCloudDescriptionChange,
                    onOpenCloudComputerRules = onOpenCloudComputerRules,
                    onCloudComputerPreferenceVisibleChange = onCloudComputerDetailsVisibleChange,
                    onLocalRuntimeNameChange = onRefreshLocalRuntimeName,
                    onExtensionPanelVisibleChange = onExtensionPanelVisibleChange,
                    initialExtensionStore = initialExtensionStore,
                )
            },
        )
        // Remembering the bound reference gives the overlays the same callback instance across
        // recompositions. A new store instance produces a new reference.
        val dispatchInitialExtensionIntent = remember(initialExtensionStore) {
            initialExtensionStore::dispatch
        }
        // Keyed only on the store, because the lambda reads nothing else. It always submits with
        // enterpriseConfirmed = true, so it belongs only to the overlay path where the user has
        // already confirmed. It must not be wired to an unconfirmed submit.
        val submitCloudCreation = remember(cloudComputerStore) {
            { selectedCloud: NewAgentCreationSubmission.Cloud ->
                cloudComputerStore.dispatch(
                    NewAgentCloudComputerIntent.Submit(selectedCloud, enterpriseConfirmed = true),
                )
            }
        }
        // Overlays are the last child of the Box, so they are drawn above the scaffold. Moving
        // them before the scaffold would hide them behind the page.
        NewAgentScreenOverlays(
            templates = templates,
            templateUiState = templateUiState,
            onTemplateUiStateChange = onTemplateUiStateChange,
            enterpriseNoticeVisible = enterpriseDeviceNoticeVisible,
            extensionState = extensionState,
            onExtensionIntent = dispatchInitialExtensionIntent,
            onExtensionPanelVisibleChange = onExtensionPanelVisibleChange,
            enterpriseConfirmation = cloud,
            onEnterpriseCreationConfirmed = onEnterpriseConfirmationChange,
            onSubmitCloudCreation = submitCloudCreation,
            cloudBindingVisible = cloudConfigurationVisible,
            icons = icons,
            cloudComputerState = cloudComputerState,
            onCloudComputerDetailsVisibleChange = onCloudComputerDetailsVisibleChange,
            onEnterpriseSubmissionConfirmed = enterpriseConfirmed,
            onEnterpriseDeviceNoticeVisibleChange = onEnterpriseDeviceNoticeVisibleChange,
        )
    }
}
