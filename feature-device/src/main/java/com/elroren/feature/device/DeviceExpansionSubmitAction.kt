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

/**
 * Bundles the submit inputs into a plain function object so it can be passed as a click handler.
 * accountGeneration is a fixed value taken at construction, while latestAccountGeneration and
 * latestReporter are State holders whose current values stay reachable when submit runs.
 */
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
        // Forwards every captured value to submit unchanged, in declaration order.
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
