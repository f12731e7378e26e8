/*
 * Picks one voiceprint screen from the current UI state and wires store methods and route
 * callbacks into it. Loading wins over every step. Otherwise the Recording, Profile and Detail
 * steps each get their own composable. A Detail step with no selected profile falls back to an
 * empty-selection view, and any other step renders nothing. Callbacks are built inside remember
 * with their captured inputs as keys. This keeps the same lambda instances across recompositions
 * until one of those inputs changes.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout

internal class ListeningVoiceprintRouteBody(
    private val store: ListeningVoiceprintStore,
    private val pickAvatarForCrop: (Boolean) -> Unit,
    private val onEnrolled: () -> Unit,
    private val routeArgs: ListeningVoiceprintRouteArgs,
    private val onStartListening: () -> Unit,
    private val onBack: () -> Unit,
    private val uiState: State<ListeningVoiceprintUiState>,
    private val showDeleteDialog: () -> Unit
) {
    @Composable
    fun invoke() {
        // Reading uiState.value here subscribes this composable to state changes, so a change in
        // step or loading recomposes it.
        if (uiState.value.loading) {
            PageLoadingSkeleton(
                PageLoadingSkeletonLayout.Profile,
                Modifier.fillMaxSize(),
                "声纹信息加载中"
            )
        } else if (uiState.value.step == ListeningVoiceprintStep.Recording) {
            val recordingUiState = uiState.value
            // Keying on the store keeps the bound method references stable. A new store gives
            // fresh references.
            val onRecordingPressStart = remember(store) { store::beginRecordingHold }
            val onRecordingPressEnd = remember(store) { store::endRecordingHold }
            VoiceprintRecording(
                recordingUiState,
                onRecordingPressStart,
                onRecordingPressEnd
            )
        } else if (uiState.value.step == ListeningVoiceprintStep.Profile) {
            val profileUiState = uiState.value
            val onDraftNameChange = remember(store) { store::changeDraftName }
            // The profile editor passes false, while the detail branch below passes true. The flag
            // is the only difference between the two avatar picks.
            val onPickDraftAvatar = remember(pickAvatarForCrop) { { pickAvatarForCrop(false) } }
            // routeArgs and the route callbacks are keys, so the save lambda is rebuilt whenever
            // the resume-listening flag or a callback changes. Without those keys it would keep
            // stale values.
            val onSave = remember(store, onEnrolled, routeArgs, onStartListening) {
                {
                    // onEnrolled and the optional onStartListening run only when the store invokes
                    // this completion. onEnrolled always runs first.
                    store.save {
                        onEnrolled()
                        // Optionally resume listening once enrollment has been saved
                        if (routeArgs.resumeListeningAfterEnroll) {
                            onStartListening()
                        }
                    }
                }
            }
            VoiceprintProfileEditor(
                profileUiState,
                onDraftNameChange,
                onPickDraftAvatar,
                onSave
            )
        } else if (uiState.value.step == ListeningVoiceprintStep.Detail) {
            val selectedProfile = uiState.value.selectedProfile
            // Detail without a selected profile cannot render the editor. That case falls through
            // to the empty view with a back action.
            if (selectedProfile != null) {
                val draftName = uiState.value.draftName
                val draftAvatar = uiState.value.draftAvatar
                val busy = uiState.value.busy
                val deletingProfile = uiState.value.deletingProfile
                val onDetailDraftNameChange = remember(store) { store::changeDraftName }
                // The caller supplies the success callback at call time. The store then runs the
                // name update against the currently selected profile.
                val onUpdateName = remember(store) {
                    { onSuccess: () -> Unit ->
                        store.updateSelectedName(onSuccess)
                    }
                }
                val onPickDetailAvatar = remember(pickAvatarForCrop) { { pickAvatarForCrop(true) } }
                // selectedProfile is a key so re-enrolling targets the profile shown now, not one
                // captured in an earlier composition.
                val onReenroll = remember(store, selectedProfile) { { store.beginEnroll(selectedProfile) } }
                VoiceprintDetail(
                    selectedProfile,
                    draftName,
                    draftAvatar,
                    busy,
                    deletingProfile,
                    onDetailDraftNameChange,
                    onUpdateName,
                    onPickDetailAvatar,
                    onReenroll,
                    showDeleteDialog
                )
            } else {
                VoiceprintEmptySelection(onBack)
            }
        }
    }
}
