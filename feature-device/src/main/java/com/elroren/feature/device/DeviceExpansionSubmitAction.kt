/*
 * Wraps submit as a no-argument callback. The constructor captures every input submit needs, and
 * each invoke forwards them unchanged, so one instance can be handed to a confirm button.
 */
package com.elroren.feature.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.domain.device.DeviceExpansionSpec
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.elroren.domain.device.DeviceSpecAvailability

internal class DeviceExpansionSubmitAction(
    private val selectedDevice: DeviceSummary?,
    private val selectedSpec: DeviceExpansionSpec?,
    private val commerceRepository: CommerceRepository?,
    private val upgradeTracking: UpgradeDialogTracking?,
    private val onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    private val accountGeneration: Long,
    private val scope: CoroutineScope,
    private val latestReporter: State<DeviceSubscriptionReporter?>,
    private val onShowFeedback: (DeviceFeedbackKind, String?) -> Unit,
    private val deviceRepository: DeviceRepository,
    private val submitting: MutableState<Boolean>,
    private val latestAccountGeneration: State<Long>,
    private val onExpanded: () -> Unit,
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        submit(
            selectedDevice,
            selectedSpec,
            commerceRepository,
            upgradeTracking,
            onOpenUpgradeDialog,
            accountGeneration,
            scope,
            latestReporter,
            onShowFeedback,
            deviceRepository,
            submitting,
            latestAccountGeneration,
            onExpanded,
            onBack,
        )
    }
}

// The expansion's submit: a spec beyond the plan opens the upgrade dialog; otherwise the spec
// change is sent, and on success the screen closes and reports the expansion. Results that come
// back after an account switch only reset the submitting flag.
internal fun submit(
    selectedDevice: DeviceSummary?,
    selectedSpec: DeviceExpansionSpec?,
    commerceRepository: CommerceRepository?,
    upgradeTracking: UpgradeDialogTracking?,
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    accountGeneration: Long,
    scope: CoroutineScope,
    latestReporter: State<DeviceSubscriptionReporter?>,
    onShowFeedback: (DeviceFeedbackKind, String?) -> Unit,
    deviceRepository: DeviceRepository,
    submitting: MutableState<Boolean>,
    latestAccountGeneration: State<Long>,
    onExpanded: () -> Unit,
    onBack: () -> Unit,
) {
    // A missing tracking object is replaced by a default one, so reported events and the upgrade
    // request always carry tracking.
    val tracking = upgradeTracking ?: UpgradeDialogTracking()
    scope.launch {
        // The flag is raised inside the coroutine and lowered on every return path before the
        // generation check, so it clears even when a result is then dropped.
        submitting.value = true
        // This branch is tested before the device and spec null check, so an upgrade does not need
        // a selected device; a null spec skips it.
        if (selectedSpec?.availability == DeviceSpecAvailability.NeedUpgradePlan) {
            latestReporter.value?.safeReport(
                buildDeviceSubscriptionEvent("click_confirm_upgrade", DeviceExpansionComponentTitle, tracking),
            )
            // Without a commerceRepository, resolved stays null: no dialog opens and no feedback
            // is shown.
            val resolved = commerceRepository?.resolveUpgradeDialogRequest(tracking)
            submitting.value = false
            // accountGeneration is fixed when the action is built, while latestAccountGeneration
            // tracks the current account; for example, built at 3 and switched to 4 while the call
            // was pending, the result is ignored.
            if (latestAccountGeneration.value != accountGeneration) return@launch
            // On failure the error message is shown, or a fallback text if it has none; on success
            // the request opens the upgrade dialog.
            val request = resolved
                ?.onFailure { onShowFeedback(DeviceFeedbackKind.Error, it.message ?: "暂不可购买") }
                ?.getOrNull()
            request?.let(onOpenUpgradeDialog)
            return@launch
        }
        // Only a plain spec change reaches this point, and it needs both a device and a spec;
        // otherwise the action ends quietly.
        if (selectedDevice == null || selectedSpec == null) {
            submitting.value = false
            return@launch
        }
        val result = deviceRepository.changeDeviceSpec(selectedDevice.kind, selectedDevice.id, selectedSpec.id)
        submitting.value = false
        // The same staleness check as in the upgrade branch applies to the spec change result.
        if (latestAccountGeneration.value != accountGeneration) return@launch
        result
            .onSuccess {
                latestReporter.value?.safeReport(
                    buildDeviceSubscriptionEvent("change_device_spec", DeviceExpansionComponentTitle, tracking),
                )
                onShowFeedback(DeviceFeedbackKind.Success, "扩容任务已提交")
                // The success event is reported first, then the screen closes through onBack, and
                // only after that is onExpanded called.
                onBack()
                onExpanded()
            }
            .onFailure { onShowFeedback(DeviceFeedbackKind.Error, it.message ?: "扩容失败") }
    }
}
