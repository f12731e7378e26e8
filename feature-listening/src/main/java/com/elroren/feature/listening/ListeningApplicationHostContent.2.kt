package com.elroren.feature.listening

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningRecordingIdentity
import com.elroren.domain.listening.ListeningStartRequest
import com.elroren.ui.architecture.FeatureStoreOwner

import kotlinx.coroutines.CoroutineScope

// Provides the listening store to the host body, passing the current voiceprint callbacks along.
@Composable
internal fun ListeningApplicationHostContent(
    owner: FeatureStoreOwner<ListeningStore>,
    currentAccountIdentity: () -> ListeningAccountIdentity?,
    voiceprintUpgradeAction: ListeningVoiceprintUpgradeAction,
    upgradePolicy: ListeningUpgradePolicy,
    openUpgrade: () -> Unit,
    openPurchasePoints: () -> Unit,
    telemetryReporter: ListeningTelemetryReporter,
    voiceprintCompletionState: MutableState<() -> Unit>,
    voiceprintCancellationState: MutableState<() -> Unit>,
    voiceprintDismissalState: MutableState<() -> Unit>,
    currentRoute: String,
    sessionOwnedByCurrentAccount: Boolean,
    modifier: Modifier,
    commercePurchaseFlowOpenState: MutableState<Boolean>,
    expandedPanelVisibleState: MutableState<Boolean>,
    uiState: State<ListeningUiState>,
    store: ListeningStore,
    commerceCurrentTimeMillis: () -> Long,
    canUpgrade: Boolean,
    onContactAdmin: () -> Unit,
    onOpenActiveAsk: (ListeningActiveAskContext) -> Unit,
    voiceprintUpgradeReturnGuard: ListeningVoiceprintUpgradeReturnGuard,
    scope: CoroutineScope,
    navigateToListening: (String) -> Unit,
    currentRecordingIdentity: ListeningRecordingIdentity?,
    activeAccountIdentityState: State<ListeningAccountIdentity?>,
    content: @Composable (ListeningApplicationEntry) -> Unit,
    entry: ListeningApplicationEntry,
    floatingPlacementState: MutableState<ListeningFloatingPlacement>,
    onboardingVisibleState: MutableState<Boolean>,
    pendingStartState: MutableState<ListeningStartRequest?>,
    replacementDialogVisibleState: MutableState<Boolean>,
    replacementStartState: MutableState<ListeningStartRequest?>,
    notificationStopConfirmationIdentityState: MutableState<ListeningRecordingIdentity?>,
) {
    // The three voiceprint callbacks are read with .value here, so this composable reads those
    // states and recomposes when any callback is replaced, which hands the provider the newest
    // lambda each time. The provider only receives plain lambdas; the body below gets the
    // MutableState holders themselves, because it has to be able to assign them.
    CompositionLocalListeningStore(
        owner,
        currentAccountIdentity,
        voiceprintCompletionState.value,
        voiceprintCancellationState.value,
        voiceprintDismissalState.value,
        voiceprintUpgradeAction,
        upgradePolicy,
        openUpgrade,
        openPurchasePoints,
        telemetryReporter,
    ) {
        // Runs as the provider's content lambda, so it composes under whatever
        // CompositionLocalListeningStore sets up. Every MutableState argument is passed as the
        // holder rather than its value, so writes made by the body, such as showing onboarding or
        // storing a pending or replacement start request, land in state the caller also holds.
        // openUpgrade, openPurchasePoints and telemetryReporter reach both the provider and the
        // body.
        ListeningApplicationHostBody(
            currentRoute = currentRoute,
            sessionOwnedByCurrentAccount = sessionOwnedByCurrentAccount,
            modifier = modifier,
            commercePurchaseFlowOpenState = commercePurchaseFlowOpenState,
            expandedPanelVisibleState = expandedPanelVisibleState,
            uiState = uiState,
            store = store,
            commerceCurrentTimeMillis = commerceCurrentTimeMillis,
            telemetryReporter = telemetryReporter,
            canUpgrade = canUpgrade,
            openUpgrade = openUpgrade,
            openPurchasePoints = openPurchasePoints,
            onContactAdmin = onContactAdmin,
            onOpenActiveAsk = onOpenActiveAsk,
            voiceprintUpgradeReturnGuard = voiceprintUpgradeReturnGuard,
            scope = scope,
            navigateToListening = navigateToListening,
            currentRecordingIdentity = currentRecordingIdentity,
            activeAccountIdentityState = activeAccountIdentityState,
            content = content,
            entry = entry,
            floatingPlacementState = floatingPlacementState,
            onboardingVisibleState = onboardingVisibleState,
            pendingStartState = pendingStartState,
            voiceprintCompletionState = voiceprintCompletionState,
            voiceprintCancellationState = voiceprintCancellationState,
            voiceprintDismissalState = voiceprintDismissalState,
            replacementDialogVisibleState = replacementDialogVisibleState,
            replacementStartState = replacementStartState,
            notificationStopConfirmationIdentityState = notificationStopConfirmationIdentityState,
        )
    }
}
