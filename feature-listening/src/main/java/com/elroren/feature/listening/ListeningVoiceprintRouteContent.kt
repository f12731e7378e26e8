/*
 * Hosts the voiceprint flow on a ListeningVoiceprintStore. The page renders the store's state and
 * turns the store's one-off effects into callbacks and a limit dialog. State flows from the store
 * through collectAsState into either the landing or the step body, and user actions return as
 * calls on the store. The commerce presentation for the current profile count is computed on each
 * composition and handed to the effect collector through an updated-state holder. The collector
 * therefore reads the latest value without restarting. The delete and limit dialogs are local
 * state that resets when the store is rebuilt.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import com.elroren.domain.listening.ListeningPreferenceRepository
import com.elroren.domain.listening.ListeningRecordingRuntime
import com.elroren.domain.listening.ListeningVoiceprintAvatar
import com.elroren.domain.listening.ListeningVoiceprintRepository
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert

/**
 * The "listening/voiceprints" page: the voiceprint landing (onboarding, settings or pre-start list)
 * and the recording, profile and detail steps of [ListeningVoiceprintStore], with the consent,
 * delete and limit dialogs. Leaving from the landing calls onDismiss; an upgrade that sends the
 * user back to onboarding calls onCancel; starting to listen calls onCompleteAndBackToMinute, and
 * a saved voiceprint without resuming calls onBackToMinute.
 */
@Composable
fun ListeningVoiceprintRouteContent(
    repository: ListeningVoiceprintRepository,
    capabilityRepository: ListeningPreferenceRepository,
    recordingRuntime: ListeningRecordingRuntime,
    requestMicrophonePermission: suspend () -> Boolean,
    pickAvatar: suspend () -> ListeningVoiceprintAvatar?,
    currentTimeMillis: () -> Long,
    onBackToMinute: () -> Unit,
    onCompleteAndBackToMinute: () -> Unit,
    onOpenPrivacy: (String) -> Unit,
    onDismiss: () -> Unit,
    onCancel: () -> Unit,
    reporter: ListeningTelemetryReporter = NoopListeningTelemetryReporter,
    args: ListeningVoiceprintRouteArgs = ListeningVoiceprintRouteArgs(),
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
) {
    val scope = rememberCoroutineScope()
    val accountIdentity = currentListeningAccountIdentityProvider()
    val loadDefaultAvatar = rememberListeningVoiceprintDefaultAvatarLoader()
    // The store is rebuilt only when one of these keys changes. The permission, picker, clock and
    // reporter lambdas are not keys, nor are the account identity and the avatar loader. The store
    // keeps the versions it captured when it was built.
    val store = remember(repository, capabilityRepository, recordingRuntime, args, transitionObserver) {
        ListeningVoiceprintStore(
            scope = scope,
            currentAccountIdentity = accountIdentity,
            repository = repository,
            preferenceRepository = capabilityRepository,
            recordingRuntime = recordingRuntime,
            requestMicrophonePermission = requestMicrophonePermission,
            pickAvatar = pickAvatar,
            loadDefaultAvatar = loadDefaultAvatar,
            currentTimeMillis = currentTimeMillis,
            telemetryReporter = reporter,
            entryMode = args.entryMode,
            autoBeginEnroll = args.autoBeginEnroll,
            transitionObserver = transitionObserver,
        )
    }
    // Ties the store's cleanup to this composition, both when the page leaves and when a rebuilt
    // store replaces the old one.
    DisposableEffect(store) { ListeningVoiceprintStoreDisposableEffect(store) }
    // The State holder is kept as well as its value, because the step body receives the holder and
    // reads it itself.
    val uiState = store.state.collectAsState()
    val state = uiState.value
    ListeningVoiceprintCommerceRefreshEffect()
    val presentation = currentListeningVoiceprintCommercePresentation(state.profiles.size)
    // When there is no loaded presentation, a fallback is resolved from an Idle status and the
    // current profile count. This gives the collector a value to read before commerce data
    // arrives.
    val latestCommerce = rememberUpdatedState(
        presentation ?: resolveListeningVoiceprintCommercePresentation(null, ListeningCommerceLoadStatus.Idle, state.profiles.size),
    )
    // The collector sets this when the limit is hit. Keying it on the store means a rebuilt store
    // starts with the dialog closed.
    val limitDialogPresentation = remember(store) { mutableStateOf<ListeningVoiceprintCommercePresentation?>(null) }
    val upgradeAction = currentListeningVoiceprintUpgradeAction()
    // The collector outlives individual compositions, so it calls onCancel through this holder to
    // reach the newest lambda.
    val currentOnCancel = rememberUpdatedState(onCancel)
    // Collection restarts when the store or the upgrade action changes, so the collector always
    // works with the current upgrade action.
    LaunchedEffect(store, upgradeAction) {
        store.effects.collect(
            ListeningVoiceprintEffectCollector(
                upgradeAction,
                args,
                { currentOnCancel.value() },
                latestCommerce,
                limitDialogPresentation,
            ),
        )
    }
    var deleteDialogVisible by remember(store) { mutableStateOf(false) }
    // The platform back and the on-screen back share this lambda, so both go through the store's
    // own step handling.
    val back = { store.back(onDismiss) }
    ListeningVoiceprintPlatformBackHandler(enabled = true, onBack = back)

    if (state.step == ListeningVoiceprintStep.Landing) {
        ListeningVoiceprintFlowLanding(
            state = state,
            entryMode = args.entryMode,
            presentation = presentation,
            onBack = back,
            onAdd = { store.beginEnroll() },
            onStartListening = onCompleteAndBackToMinute,
            onRetry = store::refresh,
            onOpen = store::openProfile,
        )
    } else {
        // The body built by ListeningVoiceprintRouteBody is remembered under these keys and
        // invoked on every composition. It reads uiState itself, so state changes do not rebuild
        // it. When args.resumeListeningAfterEnroll is true, enrolment does nothing here; otherwise
        // it returns to the minute.
        remember(store, args, uiState, onBackToMinute, onCompleteAndBackToMinute) {
            ListeningVoiceprintRouteBody(
                store = store,
                pickAvatarForCrop = { updateImmediately -> store.chooseAvatar(updateImmediately) },
                onEnrolled = { if (!args.resumeListeningAfterEnroll) onBackToMinute() },
                routeArgs = args,
                onStartListening = onCompleteAndBackToMinute,
                onBack = back,
                uiState = uiState,
                showDeleteDialog = { deleteDialogVisible = true },
            )
        }.invoke()
    }

    // The consent dialog is composed on every pass, and its visibility comes from the store.
    // Rejecting and confirming are both delegated to the store.
    ListeningVoiceprintConsentDialog(
        visible = state.voiceprintConsentDialogVisible,
        busy = state.busy,
        onReject = store::rejectVoiceprintConsent,
        onConfirm = store::confirmVoiceprintConsent,
        onOpenPrivacyNotice = onOpenPrivacy,
    )
    if (deleteDialogVisible) {
        // Cancelling or dismissing only hides the dialog; the store is called only from the
        // destructive button.
        CozeAlert(
            visible = true,
            onDismiss = { deleteDialogVisible = false },
            title = "删除声纹",
            message = "删除后该声纹将无法用于识别发言人",
            buttons = listOf(
                AlertButton("取消", AlertButtonRole.Cancel, onClick = { deleteDialogVisible = false }),
                AlertButton("删除", AlertButtonRole.Destructive) {
                    // The dialog is hidden before the deletion starts, so it does not stay on
                    // screen while the store works.
                    deleteDialogVisible = false
                    store.deleteSelected()
                },
            ),
        )
    }
    // The message takes the plan's display name and its quota from the presentation the collector
    // stored. Both dismiss paths clear the presentation, which closes the dialog.
    limitDialogPresentation.value?.let { limit ->
        CozeAlert(
            visible = true,
            onDismiss = { limitDialogPresentation.value = null },
            title = "声纹数量已达上限",
            message = "${limit.planDisplayName}最多可添加 ${limit.voiceprintQuota} 个声纹",
            buttons = listOf(
                AlertButton("知道了", AlertButtonRole.Primary, onClick = { limitDialogPresentation.value = null }),
            ),
        )
    }
}
