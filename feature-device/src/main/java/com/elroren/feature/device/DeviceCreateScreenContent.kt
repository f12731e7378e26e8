/*
 * Connects the device-creation footer to the submit flow. The footer gets the preflight result,
 * quota, selected spec, the presentation's canSubmit flag and the current submitting flag. Its
 * submit callback forwards every screen input unchanged to submit. Submitting flag, device name
 * and selected mode go to submit as mutable holders, and the reporter and latest account
 * generation as read-only holders, so submit gets the holders themselves rather than snapshots.
 * The account generation is passed both as a plain value and as the latest-state holder.
 */
package com.elroren.feature.device

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.DeviceCreatePreflight
import com.elroren.domain.device.DeviceExpansionSpec
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceMode
import com.elroren.domain.device.DevicePurpose
import com.elroren.domain.device.DeviceRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract

import kotlinx.coroutines.CoroutineScope

/**
 * Reading submittingState.value during composition makes this function recompose whenever that
 * flag changes, including when submit writes to it.
 */
@Composable
internal fun DeviceCreateScreenContent(
    icons: DeviceIcons,
    preflight: DeviceCreatePreflight,
    quota: Int,
    selectedSpec: DeviceExpansionSpec,
    presentation: DeviceCreatePresentation,
    commerceRepository: CommerceRepository,
    accountGeneration: Long,
    selectedKind: DeviceKind,
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    latestReporterState: State<DeviceSubscriptionReporter>,
    deviceNameState: MutableState<String>,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    scope: CoroutineScope,
    submittingState: MutableState<Boolean>,
    latestAccountGenerationState: State<Long>,
    actionExecution: ActionExecutionContract?,
    purpose: DevicePurpose,
    deviceRepository: DeviceRepository,
    selectedModeState: MutableState<DeviceMode?>,
    sourceMessageId: String?,
    onCreated: (DeviceKind, String) -> Unit,
    onBack: () -> Unit,
) {
    // The onSubmit lambda captures this composition's plain parameters, such as selectedSpec,
    // quota and purpose. A tap therefore uses the values from the most recent recomposition.
    DeviceCreateFooter(
        icons = icons,
        preflight = preflight,
        quota = quota,
        selectedSpec = selectedSpec,
        canSubmit = presentation.canSubmit,
        submitting = submittingState.value,
        onSubmit = {
            submit(
                selectedSpec = selectedSpec,
                commerceRepository = commerceRepository,
                selectedKind = selectedKind,
                onOpenUpgradeDialog = onOpenUpgradeDialog,
                quota = quota,
                onShowFeedback = onShowFeedback,
                accountGeneration = accountGeneration,
                scope = scope,
                latestReporterState = latestReporterState,
                deviceNameState = deviceNameState,
                actionExecution = actionExecution,
                purpose = purpose,
                submittingState = submittingState,
                latestAccountGenerationState = latestAccountGenerationState,
                deviceRepository = deviceRepository,
                sourceMessageId = sourceMessageId,
                selectedModeState = selectedModeState,
                onCreated = onCreated,
                onBack = onBack,
            )
        },
    )
}
