package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.domain.device.DeviceExpansionSpec
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSpecAvailability
import com.elroren.domain.device.DeviceSummary
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

fun deviceExpansionPresentation(
    loadingSpecs: Boolean,
    hasSpecs: Boolean,
    hasSelectedDevice: Boolean,
    hasSelectedSpec: Boolean,
    canChangeSpec: Boolean,
): DeviceExpansionPresentation = DeviceExpansionPresentation(
    specSelectionPresentation = when {
        // Loading is checked first, so an empty spec list never shows the Empty state while a
        // device or spec load is still running.
        loadingSpecs -> DeviceExpansionSpecSelectionPresentation.Loading
        !hasSpecs -> DeviceExpansionSpecSelectionPresentation.Empty
        else -> DeviceExpansionSpecSelectionPresentation.ShowSpecs
    },
    canSubmit = hasSelectedDevice && hasSelectedSpec && canChangeSpec,
)

/**
 * Uses binary units: 1.5 * 1024^3 gives "2GB" after rounding, and values between 1 KiB and 1 MiB
 * stay in bytes, so 2048.0 gives "2048B". roundToInt throws on NaN.
 */
fun formatDeviceStorageTotal(bytes: Double): String = when {
    bytes >= 1024.0 * 1024.0 * 1024.0 -> "${(bytes / (1024.0 * 1024.0 * 1024.0)).roundToInt()}GB"
    bytes >= 1024.0 * 1024.0 -> "${(bytes / (1024.0 * 1024.0)).roundToInt()}MB"
    else -> "${bytes.roundToInt()}B"
}

@Composable
fun DeviceExpansionScreen(
    repository: DeviceRepository,
    commerceRepository: CommerceRepository,
    deviceIcons: DeviceIcons = rememberDeviceIcons(),
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onUpgrade: (UpgradeDialogRequest) -> Unit,
    fromEntrance: String = "entrance_cloud_device",
    isContainer: Boolean = true,
    onBack: () -> Unit = {},
    onExpanded: () -> Unit = {},
    tracking: UpgradeDialogTracking = UpgradeDialogTracking(),
    expectedAccountGeneration: Long = CurrentFullAccountGeneration,
    subscriptionReporter: DeviceSubscriptionReporter? = null,
) {
    val scope = rememberCoroutineScope()
    // A no-op reporter replaces null, so safeReport can always be called; remembered per reporter
    // instance.
    val resolvedSubscriptionReporter = remember(subscriptionReporter) {
        subscriptionReporter ?: DeviceSubscriptionReporter { }
    }
    // Coroutines already running read the latest generation through this state and compare it with
    // the value captured when they started.
    val accountGeneration = rememberUpdatedState(expectedAccountGeneration)
    val reporterState = rememberUpdatedState(resolvedSubscriptionReporter)
    var devices by remember { mutableStateOf<List<DeviceSummary>>(emptyList()) }
    var specs by remember { mutableStateOf<List<DeviceExpansionSpec>>(emptyList()) }
    var selectedDeviceId by remember { mutableStateOf<String?>(null) }
    var selectedSpecId by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(true) }
    var specsLoading by remember { mutableStateOf(false) }
    var detailError by remember { mutableStateOf("") }
    var submitting by remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    val strings = CozeTheme.strings
    val selectedDevice = devices.firstOrNull { it.id == selectedDeviceId }

    suspend fun loadSpecs(device: DeviceSummary?) {
        if (device == null) {
            // With no device there is nothing to query, so the refresh-home message is shown as
            // the error instead.
            detailError = strings.playground.deviceRefreshHome
            specs = emptyList()
            specsLoading = false
            return
        }
        // Specs and the selection are cleared before the request, so a spec from the previous
        // device can't be submitted while loading.
        specsLoading = true
        detailError = ""
        specs = emptyList()
        selectedSpecId = null
        val result = repository.listExpandSpecs(device.kind, device.id)
        result.onSuccess { loaded ->
            specs = loaded
            // The first loaded spec is preselected; it stays null when the list is empty.
            selectedSpecId = loaded.firstOrNull()?.id
            specsLoading = false
        }.onFailure { error ->
            detailError = error.message ?: strings.my.deviceCommonError
            specsLoading = false
        }
    }

    fun submit(device: DeviceSummary?, spec: DeviceExpansionSpec?) {
        if (device == null) {
            return
        }
        if (spec == null) {
            return
        }
        // The upgrade path opens the dialog and reports the click without launching work or
        // setting submitting.
        if (spec.availability == DeviceSpecAvailability.NeedUpgradePlan) {
            // A snapshot of another account must not drive the recommended level.
            val snapshot = commerceRepository.observeCommerceSubscriptionSnapshot()?.value
                ?.takeIf { it.scope.accountGeneration == expectedAccountGeneration }
            val recommendLevel = resolveDeviceSpecRecommendLevel(spec.minUserLevel, snapshot?.subscriptionDetail)
            onUpgrade(
                deviceUpgradeDialogRequest(
                    DeviceUpgradeReason.Spec,
                    device.kind,
                    spec.id,
                    recommendLevel,
                    tracking.fromEntrance.ifBlank { "cloud_device_spec_upgrade_limit" },
                    tracking.position.ifBlank { "device_expansion" },
                ),
            )
            // The event falls back to a default fromEntrance, but tracking.position is passed as
            // given, unlike the dialog request.
            reporterState.value.safeReport(
                buildDeviceSubscriptionEvent(
                    "click_entrance",
                    "确认扩容",
                    UpgradeDialogTracking(
                        tracking.fromEntrance.ifBlank { "cloud_device_spec_upgrade_limit" },
                        tracking.position,
                        tracking.targetType,
                        tracking.targetName,
                    ),
                ),
            )
            return
        }
        scope.launch {
            submitting = true
            val balanceResult = commerceRepository.getCreditBalanceSummary()
            // Drops a balance result that arrives after the account generation changed, so no
            // feedback or spec change runs for a different account.
            if (accountGeneration.value != expectedAccountGeneration) {
                return@launch
            }
            // onFailure and onSuccess are inline, so return@launch here ends the whole coroutine
            // before changeDeviceSpec is called.
            balanceResult.onFailure { throwable ->
                onShowFeedback(DeviceFeedbackKind.Error, throwable.message ?: "积分余额检查失败")
                submitting = false
                return@launch
            }.onSuccess { summary ->
                if (summary.isCreditExhausted()) {
                    onShowFeedback(DeviceFeedbackKind.Error, "积分不足，无法扩容")
                    submitting = false
                    return@launch
                }
            }
            // The spec change is attempted only after the credit balance loaded and was not
            // exhausted.
            repository.changeDeviceSpec(device.kind, device.id, spec.id)
                .onSuccess {
                    // The generation is checked again because changeDeviceSpec suspends and the
                    // account may switch meanwhile.
                    if (accountGeneration.value != expectedAccountGeneration) {
                        return@launch
                    }
                    onShowFeedback(DeviceFeedbackKind.Success, "扩容成功")
                    // onExpanded runs before onBack so the caller is told of the change before
                    // leaving the screen.
                    onExpanded()
                    onBack()
                }
                .onFailure { throwable ->
                    if (accountGeneration.value != expectedAccountGeneration) {
                        return@launch
                    }
                    onShowFeedback(DeviceFeedbackKind.Error, throwable.message ?: "扩容失败，请重试")
                }
            submitting = false
        }
    }

    // Keyed on fromEntrance, so the device list reloads and the first device is reselected when
    // the entrance changes.
    LaunchedEffect(fromEntrance) {
        isLoading = true
        detailError = ""
        repository.listDevices().onSuccess { loaded ->
            devices = loaded
            selectedDeviceId = loaded.firstOrNull()?.id
            isLoading = false
            loadSpecs(loaded.firstOrNull())
        }.onFailure { throwable ->
            detailError = throwable.message ?: strings.my.deviceCommonError
            isLoading = false
        }
    }

    val presentation = deviceExpansionPresentation(
        loadingSpecs = isLoading || specsLoading,
        hasSpecs = detailError.isNotBlank() || specs.isNotEmpty(),
        hasSelectedDevice = selectedDevice != null,
        hasSelectedSpec = specs.any { it.id == selectedSpecId },
        canChangeSpec = selectedDevice?.canChangeSpec == true,
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colors.background)
            .windowInsetsPadding(WindowInsets.systemBars),
    ) {
        DeviceExpansionTopBar(
            presentation = presentation,
            loading = isLoading || specsLoading,
            submitting = submitting,
            onBack = onBack,
            onConfirm = {
                submit(selectedDevice, specs.firstOrNull { it.id == selectedSpecId })
            },
        )
        // The gap is left out while loading.
        if (presentation.specSelectionPresentation != DeviceExpansionSpecSelectionPresentation.Loading) {
            Box(modifier = Modifier.size(12.dp))
        }
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            item {
                DeviceExpansionSectionTitle(strings.playground.chooseDevice)
            }
            item {
                DeviceCapabilityList(
                    devices = devices,
                    selectedDeviceId = selectedDeviceId,
                    windowSizeClass = calculateWindowSizeClass(),
                    deviceIcons = deviceIcons,
                    onSelect = { device ->
                        selectedDeviceId = device.id
                        scope.launch { loadSpecs(device) }
                    },
                )
            }
            item {
                DeviceExpansionSectionTitle(
                    title = strings.playground.chooseSpec,
                    detail = strings.playground.currentSpec,
                )
            }
            when (presentation.specSelectionPresentation) {
                DeviceExpansionSpecSelectionPresentation.Loading -> item {
                    DeviceSpecLoading(strings)
                }
                DeviceExpansionSpecSelectionPresentation.ShowSpecs -> {
                    if (detailError.isNotBlank()) {
                        // Retry reloads specs for the device selected now, which may differ from
                        // the one that failed.
                        item { ExpansionState(detailError, strings.playground.refresh) { scope.launch { loadSpecs(selectedDevice) } } }
                    } else {
                        specs.forEach { spec ->
                            item(spec.id) {
                                DeviceSpecCandidate(
                                    spec = spec,
                                    selected = selectedSpecId == spec.id,
                                    isRecommended = spec.id == selectedDevice?.defaultSpecId || spec.name.contains("推荐"),
                                    strings = strings,
                                    onClick = { selectedSpecId = spec.id },
                                )
                            }
                        }
                    }
                }
                // With no specs, the only action offered is going back.
                DeviceExpansionSpecSelectionPresentation.Empty -> item { ExpansionState(strings.playground.deviceRefreshHome, strings.playground.actionBack, onBack) }
            }
            item { Spacer(modifier = Modifier.size(22.dp)) }
        }
    }
}

@Composable
private fun DeviceExpansionSectionTitle(title: String, detail: String? = null) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 6.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CozeText(
            text = title,
            style = CozeTheme.typography.title16SemiBold,
            color = CozeTheme.colors.textPrimary,
            modifier = Modifier.weight(1f),
        )
        if (detail != null) {
            CozeText(text = detail, style = CozeTheme.typography.text14Regular, color = CozeTheme.colors.textInfo)
        }
    }
}

@Composable
private fun DeviceSpecLoading(strings: cozeproject.lib.generated.resources.CozeStrings) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(CozeTheme.colors.backgroundSecondary)
            .padding(18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.size(22.dp).clip(CircleShape).background(CozeTheme.colors.backgroundTertiary))
        Box(modifier = Modifier.size(10.dp))
        CozeText(strings.playground.deviceSpecLoading, style = CozeTheme.typography.text14Regular, color = CozeTheme.colors.textSecondary)
    }
}
