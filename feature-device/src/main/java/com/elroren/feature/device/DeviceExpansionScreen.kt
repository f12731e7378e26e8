package com.elroren.feature.device

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.domain.device.DeviceExpansionPreflight
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSpecAvailability
import com.elroren.domain.device.DeviceSummary
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@Composable
fun DeviceExpansionScreen(
    deviceRepository: DeviceRepository,
    commerceRepository: CommerceRepository,
    icons: DeviceIcons,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    preferredDeviceId: String?,
    hideMobile: Boolean,
    onBack: () -> Unit,
    onExpanded: () -> Unit = {},
    upgradeTracking: UpgradeDialogTracking = UpgradeDialogTracking(
        fromEntrance = "cloud_device_spec_upgrade_limit",
        position = "device_expansion"
    ),
    accountGeneration: Long = 0L,
    deviceSubscriptionReporter: DeviceSubscriptionReporter = DeviceSubscriptionReporter {}
) {
    val scope = rememberCoroutineScope()
    // Coroutines read the current generation through this holder rather than the value captured
    // when they started, which lets them detect an account switch.
    val latestAccountGeneration = rememberUpdatedState(accountGeneration)
    val latestReporter = rememberUpdatedState(deviceSubscriptionReporter)
    // Every piece of screen state is keyed on accountGeneration, so a new generation starts from
    // fresh defaults: devices loading, nothing selected, nothing reported.
    val loadingDevices = remember(accountGeneration) { mutableStateOf(true) }
    val loadingSpecs = remember(accountGeneration) { mutableStateOf(false) }
    val submitting = remember(accountGeneration) { mutableStateOf(false) }
    val errorText = remember(accountGeneration) { mutableStateOf<String?>(null) }
    val loadError = remember(accountGeneration) { mutableStateOf<Throwable?>(null) }
    val devices = remember(accountGeneration) { mutableStateOf<List<DeviceSummary>>(emptyList()) }
    // An empty id matches no device, so without a preferred id nothing is selected and no
    // preflight runs.
    val selectedDeviceId = remember(preferredDeviceId, accountGeneration) {
        mutableStateOf(preferredDeviceId ?: "")
    }
    val deviceStorageTotals = remember(accountGeneration) { mutableStateOf<Map<String, String>>(emptyMap()) }
    val preflight = remember(accountGeneration) { mutableStateOf<DeviceExpansionPreflight?>(null) }
    val selectedSpecId = remember(accountGeneration) { mutableStateOf("") }
    val devicesRequestToken = remember(accountGeneration) { mutableStateOf<Any?>(null) }
    val preflightRequestToken = remember(accountGeneration) { mutableStateOf<Any?>(null) }
    var upgradeExposureReported by remember(accountGeneration) { mutableStateOf(false) }
    fun loadDevices() {
        val requestToken = Any()
        val requestGeneration = accountGeneration
        devicesRequestToken.value = requestToken
        loadingDevices.value = true
        errorText.value = null
        loadError.value = null
        scope.launch {
            val result = deviceRepository.getDeviceDetail()
            // Drop the result if the account generation changed or a newer load replaced this
            // request's token, so an older response never overwrites newer state.
            if (latestAccountGeneration.value != requestGeneration || devicesRequestToken.value !== requestToken) return@launch
            result.fold(
                onSuccess = { devicesValue ->
                    val filteredDevices = devicesValue.filterNot { hideMobile && it.kind == DeviceKind.Mobile }
                    val detailMap = filteredDevices.associateWith { item ->
                        scope.async {
                            // Storage lookups run concurrently, one per device. A failed lookup or
                            // a total of zero or less becomes an empty string.
                            deviceRepository.getDeviceStorageDetail(item)
                                .getOrNull()
                                ?.diskTotalBytes
                                ?.takeIf { it > 0 }
                                ?.let { com.elroren.domain.file.formatFileSize(it) }
                                .orEmpty()
                        }
                    }
                    devices.value = filteredDevices
                    deviceStorageTotals.value = detailMap.mapNotNull { (item, deferred) ->
                        val total = deferred.await()
                        // Devices whose total came back empty are left out of the map rather than
                        // given a blank entry.
                        total.takeIf { it.isNotBlank() }?.let { item.id to it }
                    }.toMap()
                    if (devicesRequestToken.value !== requestToken) return@launch
                    loadingDevices.value = false
                },
                onFailure = { throwable ->
                    if (devicesRequestToken.value !== requestToken) return@launch
                    devices.value = emptyList()
                    errorText.value = throwable.message?.takeIf(String::isNotBlank) ?: "加载扩容设备失败"
                    loadError.value = throwable
                    loadingDevices.value = false
                }
            )
        }
    }
    val selectedDevice = devices.value.firstOrNull { it.id == selectedDeviceId.value }
    val fixedMode = !preferredDeviceId.isNullOrBlank()
    val activePreflight = preflight.value
    val preflightSpecs = activePreflight?.specs.orEmpty()
    val selectedSpec = preflightSpecs.firstOrNull { it.id == selectedSpecId.value }
    val presentation = deviceExpansionPresentation(
        loadingSpecs.value,
        preflightSpecs.isNotEmpty(),
        selectedDevice != null,
        selectedSpec != null,
        activePreflight?.canChangeSpec != false
    )
    LaunchedEffect(deviceRepository, hideMobile, preferredDeviceId, accountGeneration) {
        loadDevices()
    }
    // Keyed on the selected device's id and kind, so choosing another device fetches its specs
    // again.
    LaunchedEffect(
        deviceRepository,
        selectedDevice?.kind,
        selectedDevice?.id,
        accountGeneration
    ) {
        val currentDevice = selectedDevice ?: return@LaunchedEffect
        val requestGeneration = accountGeneration
        val requestToken = Any()
        preflightRequestToken.value = requestToken
        // The old spec and preflight are cleared before the fetch, so the previous device's specs
        // are never shown against the new one.
        selectedSpecId.value = ""
        preflight.value = null
        loadingSpecs.value = true
        val result = deviceRepository.getDeviceExpansionPreflight(currentDevice)
        // A superseded request leaves loadingSpecs as it is, because the newer request now owns
        // it.
        if (
            latestAccountGeneration.value != requestGeneration ||
            preflightRequestToken.value !== requestToken
        ) {
            return@LaunchedEffect
        }
        result.onSuccess { preflight.value = it }
            .onFailure {
                onShowFeedback(DeviceFeedbackKind.Error, it.message ?: "扩容规格加载失败")
            }
        // Runs after both success and failure; failures only surface as feedback and leave
        // preflight null.
        loadingSpecs.value = false
    }
    val isNeedUpgradePlan = selectedSpec?.availability == DeviceSpecAvailability.NeedUpgradePlan
    // Reports the upgrade entrance exposure once per account generation.
    LaunchedEffect(isNeedUpgradePlan, accountGeneration) {
        // The flag keeps the report to once per generation, even if the selected spec toggles in
        // and out of NeedUpgradePlan.
        if (!isNeedUpgradePlan || upgradeExposureReported) return@LaunchedEffect
        upgradeExposureReported = true
        // A blank entrance falls back to the default entrance name.
        val safeFromEntrance = upgradeTracking.fromEntrance.ifBlank { "cloud_device_spec_upgrade_limit" }
        val buttonTracking = UpgradeDialogTracking(
            fromEntrance = safeFromEntrance,
            position = upgradeTracking.position,
            targetType = upgradeTracking.targetType,
            targetName = upgradeTracking.targetName
        )
        latestReporter.value.safeReport(
            buildDeviceSubscriptionEvent("show_entrance", "确认扩容", buttonTracking)
        )
    }
    fun submitExpansion() {
        scope.launch {
            val requestGeneration = accountGeneration
            submitting.value = true
            // A spec that needs a plan upgrade opens the upgrade dialog instead of changing the
            // spec.
            if (selectedSpec?.availability == DeviceSpecAvailability.NeedUpgradePlan) {
                latestReporter.value.safeReport(
                    buildDeviceSubscriptionEvent("click_confirm_upgrade", "规格确认升级", upgradeTracking)
                )
                // A failure is shown as feedback, and a failed or null request ends the submission
                // without opening the dialog.
                val upgradeRequest = commerceRepository.resolveUpgradeDialogRequest(upgradeTracking)
                    .onFailure {
                        onShowFeedback(DeviceFeedbackKind.Error, it.message ?: "暂不可购买")
                    }
                    .getOrNull()
                    ?: run {
                        submitting.value = false
                        return@launch
                    }
                onOpenUpgradeDialog(upgradeRequest)
                onShowFeedback(DeviceFeedbackKind.Info, "完成购买后可继续扩容设备")
                submitting.value = false
                return@launch
            }
            // These values are the selection from the composition in which submitExpansion was
            // created.
            val currentDevice = selectedDevice
            val currentSpec = selectedSpec
            if (currentDevice == null || currentSpec == null) {
                submitting.value = false
                return@launch
            }
            deviceRepository.changeDeviceSpec(currentDevice, currentSpec.id)
                .onSuccess {
                    // If the account changed while the request ran, skip the report and navigation
                    // and only reset submitting.
                    if (latestAccountGeneration.value != requestGeneration) {
                        submitting.value = false
                        return@launch
                    }
                    latestReporter.value.safeReport(
                        buildDeviceSubscriptionEvent(
                            eventName = "change_device_spec",
                            buttonText = "确认扩容",
                            tracking = upgradeTracking,
                            resourceId = currentDevice.id
                        )
                    )
                    onShowFeedback(DeviceFeedbackKind.Success, "扩容任务已提交")
                    // Leaves the screen first, then notifies the caller that the expansion was
                    // submitted.
                    onBack()
                    onExpanded()
                }
                .onFailure {
                    if (latestAccountGeneration.value != requestGeneration) {
                        submitting.value = false
                        return@launch
                    }
                    onShowFeedback(DeviceFeedbackKind.Error, it.message ?: "扩容失败")
                    submitting.value = false
                }
        }
    }
    DeviceScaffold(
        icons = icons,
        title = if (fixedMode) {
            "扩容${if (selectedDevice?.kind == DeviceKind.Computer) "云电脑" else "云手机"}"
        } else {
            "扩容设备"
        },
        onBack = onBack,
        bottomBar = {
            if (!loadingDevices.value && (errorText.value == null || devices.value.isNotEmpty())) {
                ExpansionFooter(
                    icons,
                    selectedSpec,
                    presentation.canSubmit,
                    submitting.value,
                    ::submitExpansion
                )
            }
        }
    ) {
        when {
            // The skeleton shows only when no devices are loaded yet; a reload over an existing
            // list keeps the content visible.
            loadingDevices.value && devices.value.isEmpty() -> {
                PageLoadingSkeleton(
                    PageLoadingSkeletonLayout.Detail,
                    Modifier.fillMaxSize(),
                    "扩容信息加载中"
                )
            }
            // The error page is used only when there is nothing loaded to show.
            errorText.value != null && devices.value.isEmpty() -> {
                val throwable = loadError.value
                if (throwable != null) {
                    PageErrorState(
                        throwable = throwable,
                        sourcePage = "device_expansion",
                        modifier = Modifier.pageMeaningfulContent(
                            PageMeaningfulContentType.ERROR
                        ),
                        copy = PageFailureCopy(title = "扩容信息加载失败"),
                        onRetry = { loadDevices() }
                    )
                } else {
                    PageErrorState(
                        sourcePage = "device_expansion",
                        modifier = Modifier.pageMeaningfulContent(
                            PageMeaningfulContentType.ERROR
                        ),
                        copy = PageFailureCopy(title = "扩容信息加载失败"),
                        onRetry = { loadDevices() }
                    )
                }
            }
            else -> {
                DevicePageColumn(
                    modifier = Modifier.pageMeaningfulContent(
                        if (devices.value.isEmpty()) {
                            PageMeaningfulContentType.EMPTY
                        } else {
                            PageMeaningfulContentType.CONTENT
                        }
                    )
                ) {
                }
            }
        }
    }
}
