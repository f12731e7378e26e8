/*
 * Shows a page where the user picks a cloud device and an expansion spec, then either submits a
 * spec change or is sent to an upgrade purchase. The screen composable holds all state in
 * remembered MutableStates keyed on the account generation, so a new generation starts from fresh
 * state. Loading runs in two stages: the device list with per-device storage totals, then a
 * preflight call for the selected device that returns its specs. Each async result is checked
 * against the current generation and a per-request identity token before it is applied, so late
 * responses from older requests are discarded. The private composables below render the cards,
 * badges, footer and section titles, and deviceExpansionPresentation turns the loading and
 * selection flags into what the spec section shows and whether submit is enabled.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.DeviceMode
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.ui.graphics.Color
import com.elroren.domain.device.DeviceExpansionSpec
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import com.elroren.ui.components.skeleton.SkeletonBox
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Surface
import com.elroren.domain.device.DeviceCapacityStatus
import com.elroren.ui.components.foundation.cozeClickable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import kotlin.math.roundToInt

/**
 * Owns every piece of page state and wires the loaders, tracking and submit flow into
 * DeviceScaffold. A non-blank preferredDeviceId puts the page into fixed mode, which changes the
 * title. hideMobile is passed to the repository and is also applied again as a local filter on the
 * returned devices.
 */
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
    // The scope belongs to the composition, so loads and submits launched here are cancelled when
    // the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Coroutines started under an older generation read this holder after they suspend, so they
    // compare their captured generation with the current one rather than with a stale parameter
    // value.
    val latestAccountGeneration = rememberUpdatedState(accountGeneration)
    val latestReporter = rememberUpdatedState(deviceSubscriptionReporter)
    // Each holder keyed on accountGeneration is recreated when the generation changes, which drops
    // devices, selections and errors from the previous account. Loading starts as true so the
    // skeleton shows on the first frame.
    val loadingDevices = remember(accountGeneration) { mutableStateOf(true) }
    val loadingSpecs = remember(accountGeneration) { mutableStateOf(false) }
    val submitting = remember(accountGeneration) { mutableStateOf(false) }
    val errorText = remember(accountGeneration) { mutableStateOf<String?>(null) }
    val loadError = remember(accountGeneration) { mutableStateOf<Throwable?>(null) }
    val devices = remember(accountGeneration) { mutableStateOf<List<DeviceSummary>>(emptyList()) }
    // Also keyed on preferredDeviceId. A null id becomes an empty string, which matches no device
    // unless a device id is itself empty, so nothing is selected until the user taps a card.
    val selectedDeviceId = remember(preferredDeviceId, accountGeneration) {
        mutableStateOf<String?>(preferredDeviceId ?: "")
    }
    val deviceStorageTotals = remember(accountGeneration) { mutableStateOf<Map<String, String>>(emptyMap()) }
    val preflight = remember(accountGeneration) { mutableStateOf<DeviceExpansionPreflight?>(null) }
    // Starts empty for the same reason, and the preflight effect sets it back to empty each time a
    // new device is chosen.
    val selectedSpecId = remember(accountGeneration) { mutableStateOf<String?>("") }
    // Each request stores a fresh Any() here and later compares it by reference (!==), so only the
    // most recent request may write results.
    val devicesRequestToken = remember(accountGeneration) { mutableStateOf<Any?>(null) }
    val preflightRequestToken = remember(accountGeneration) { mutableStateOf<Any?>(null) }
    // Ensures the upgrade entrance exposure is sent at most once per generation, even if
    // isNeedUpgradePlan switches back and forth.
    var upgradeExposureReported by remember(accountGeneration) { mutableStateOf(false) }
    // Starts a device-list load. The loading and error state is reset synchronously before the
    // coroutine starts, so a retry tap shows the skeleton again right away.
    fun loadDevices() {
        val requestToken = Any()
        val requestGeneration = accountGeneration
        devicesRequestToken.value = requestToken
        loadingDevices.value = true
        errorText.value = null
        loadError.value = null
        scope.launch {
            // Maps the page result to its device list and keeps the Result wrapper, so the fold
            // below handles success and failure.
            val result = deviceRepository.getDeviceExpansionPageData(hideMobile).map { it.devices }
            // Drops the result if the account changed or a newer loadDevices call replaced the
            // token while this request was suspended.
            if (latestAccountGeneration.value != requestGeneration || devicesRequestToken.value !== requestToken) return@launch
            result.fold(
                onSuccess = { devicesValue ->
                    val filteredDevices = devicesValue.filterNot { hideMobile && it.kind == DeviceKind.Mobile }
                    val detailMap = filteredDevices.associateWith { item ->
                        scope.async {
                            // Storage lookups run concurrently, one per device. A failed lookup or
                            // a missing total becomes an empty string.
                            deviceRepository.getDeviceDetail(item.kind, item.id)
                                .getOrNull()
                                ?.let { detail ->
                                    detail.resourceUsage?.storageTotal?.let(::formatDeviceStorageTotal)
                                        ?: detail.storageTotal
                                }
                                .orEmpty()
                        }
                    }
                    devices.value = filteredDevices
                    val storageTotals = detailMap.mapNotNull { (item, deferred) ->
                        val total = deferred.await()
                        total.takeIf { it.isNotBlank() }?.let { item.id to it }
                    }.toMap()
                    if (devicesRequestToken.value !== requestToken) return@launch
                    deviceStorageTotals.value = storageTotals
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
    // Recomputed on every recomposition and null while the selected id is empty or not in the
    // current list.
    val selectedDevice = devices.value.firstOrNull { it.id == selectedDeviceId.value }
    val fixedMode = !preferredDeviceId.isNullOrBlank()
    val activePreflight = preflight.value
    // A null preflight gives an empty spec list, so no spec can be matched.
    val preflightSpecs = activePreflight?.specs.orEmpty()
    val selectedSpec = preflightSpecs.firstOrNull { it.id == selectedSpecId.value }
    // The flags are passed by position in the order loadingSpecs, hasSpecs, hasSelectedDevice,
    // hasSelectedSpec, canChangeSpec.
    val presentation = deviceExpansionPresentation(
        loadingSpecs.value,
        preflightSpecs.isNotEmpty(),
        selectedDevice != null,
        selectedSpec != null,
        activePreflight?.canChangeSpec != false
    )
    // Reloads the list whenever the repository, the mobile filter, the preferred device or the
    // account generation changes.
    LaunchedEffect(deviceRepository, hideMobile, preferredDeviceId, accountGeneration) {
        loadDevices()
    }
    // Keyed on the selected device's kind and id, so picking another device cancels the running
    // preflight and starts a new one.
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
        // Clears the previous device's spec and preflight before the call, so a spec id from the
        // old device cannot match against new specs.
        selectedSpecId.value = ""
        preflight.value = null
        loadingSpecs.value = true
        val result = deviceRepository.getDeviceExpansionPreflight(currentDevice)
        // A result that arrives after a generation change or a newer preflight is ignored.
        // loadingSpecs is then cleared by the newer run rather than this one.
        if (
            latestAccountGeneration.value != requestGeneration ||
            preflightRequestToken.value !== requestToken
        ) {
            return@LaunchedEffect
        }
        // On failure the preflight stays null, so once loading ends the spec section shows its
        // empty state and an error message is shown.
        result.onSuccess { preflight.value = it }
            .onFailure {
                onShowFeedback(DeviceFeedbackKind.Error, it.message ?: "扩容规格加载失败")
            }
        loadingSpecs.value = false
    }
    // True only while the chosen spec requires a plan upgrade before it can be bought.
    val isNeedUpgradePlan = selectedSpec?.availability == DeviceSpecAvailability.NeedUpgradePlan
    // Reports the upgrade entrance exposure once per account generation.
    LaunchedEffect(isNeedUpgradePlan, accountGeneration) {
        // Runs again when the flag or the generation changes, but it reports only when the flag is
        // true and nothing has been reported yet this generation.
        if (!isNeedUpgradePlan || upgradeExposureReported) return@LaunchedEffect
        upgradeExposureReported = true
        // A blank fromEntrance is replaced by the default entrance, so the exposure event always
        // carries a non-blank value.
        val safeFromEntrance = upgradeTracking.fromEntrance.ifBlank { "cloud_device_spec_upgrade_limit" }
        val buttonTracking = UpgradeDialogTracking(
            fromEntrance = safeFromEntrance,
            position = upgradeTracking.position,
            targetType = upgradeTracking.targetType,
            targetName = upgradeTracking.targetName
        )
        // Reads the reporter through its updated-state holder, so the reporter passed in the
        // latest composition receives the event.
        latestReporter.value.safeReport(
            buildDeviceSubscriptionEvent("show_entrance", "确认扩容", buttonTracking)
        )
    }
    // Sends one of two flows depending on the chosen spec. submitting stays true for the whole
    // suspended section, and every exit path clears it again.
    fun submitExpansion() {
        scope.launch {
            // The generation is captured before any suspension so the result handlers can tell
            // whether the account changed during the call.
            val requestGeneration = accountGeneration
            submitting.value = true
            // Specs that need an upgrade plan do not call changeDeviceSpec. The user is sent to
            // the purchase dialog and asked to come back after paying.
            if (selectedSpec?.availability == DeviceSpecAvailability.NeedUpgradePlan) {
                latestReporter.value.safeReport(
                    buildDeviceSubscriptionEvent("click_confirm_upgrade", "规格确认升级", upgradeTracking)
                )
                // A failed resolve shows its message as an error. getOrNull then yields null, and
                // the run block clears submitting and ends the coroutine.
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
                onShowFeedback(DeviceFeedbackKind.Text, "完成购买后可继续扩容设备")
                submitting.value = false
                return@launch
            }
            // Copies the values captured at the composition that created this function. If either
            // is missing, nothing is sent.
            val currentDevice = selectedDevice
            val currentSpec = selectedSpec
            if (currentDevice == null || currentSpec == null) {
                submitting.value = false
                return@launch
            }
            deviceRepository.changeDeviceSpec(currentDevice.kind, currentDevice.id, currentSpec.id)
                .onSuccess {
                    // If the account changed during the call, only the busy flag is cleared: no
                    // event is reported, no message is shown and no navigation happens.
                    if (latestAccountGeneration.value != requestGeneration) {
                        submitting.value = false
                        return@launch
                    }
                    latestReporter.value.safeReport(
                        buildDeviceSubscriptionEvent(
                            action = "change_device_spec",
                            componentTitle = "确认扩容",
                            tracking = upgradeTracking,
                        )
                    )
                    // The order is success message, then leaving the page, then the onExpanded
                    // callback.
                    onShowFeedback(DeviceFeedbackKind.Success, "扩容任务已提交")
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
    // In fixed mode the title names the device kind. Any kind other than Computer is titled as a
    // phone.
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
        // Branches are checked in order. The skeleton and the full-page error are used only while
        // the device list is empty, so existing content stays visible during a reload.
        when {
            loadingDevices.value && devices.value.isEmpty() -> {
                PageLoadingSkeleton(
                    PageLoadingSkeletonLayout.Detail,
                    Modifier.fillMaxSize(),
                    "扩容信息加载中"
                )
            }
            errorText.value != null && devices.value.isEmpty() -> {
                val throwable = loadError.value
                // loadDevices sets loadError and errorText together, so the branch with the
                // throwable is the usual one. Both branches retry through the same loader.
                if (throwable != null) {
                    PageErrorState(
                        error = throwable,
                        scene = "device_expansion",
                        modifier = Modifier.pageMeaningfulContent(
                            PageMeaningfulContentType.ERROR
                        ),
                        copy = PageFailureCopy(title = "扩容信息加载失败"),
                        onRetry = { loadDevices() }
                    )
                } else {
                    PageErrorState(
                        scene = "device_expansion",
                        modifier = Modifier.pageMeaningfulContent(
                            PageMeaningfulContentType.ERROR
                        ),
                        copy = PageFailureCopy(title = "扩容信息加载失败"),
                        onRetry = { loadDevices() }
                    )
                }
            }
            else -> {
                // Also covers a successful load with zero devices, which is marked EMPTY for
                // page-content tracking instead of CONTENT.
                DevicePageColumn(
                    modifier = Modifier.pageMeaningfulContent(
                        if (devices.value.isEmpty()) {
                            PageMeaningfulContentType.EMPTY
                        } else {
                            PageMeaningfulContentType.CONTENT
                        }
                    )
                ) {
                    // The page content gets the state holders themselves, not their values, so its
                    // selection callbacks can write selectedDeviceId and selectedSpecId directly.
                    with(
                        DeviceExpansionPageContent(
                            fixedMode, selectedDevice, icons, selectedDeviceId, presentation, selectedSpecId,
                            deviceStorageTotals, devices, preflight
                        )
                    ) { invoke() }
                }
            }
        }
    }
}

/**
 * Computer devices get the monitor icon, and every other kind gets the smartphone icon, on a faint
 * blue rounded tile.
 */
@Composable
private fun DeviceIconBox(
    icons: DeviceIcons,
    kind: DeviceKind,
) {
    val icon = if (kind == DeviceKind.Computer) icons.monitor else icons.smartphone
    val blue = CozeTokens.Palette.Tailwind.Blue

    Box(
        modifier = Modifier
            .size(32.dp)
            .background(
                color = blue.c600.copy(alpha = 0.10f),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd)
            ),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = blue.c600
        )
    }
}

/**
 * A ring drawn with the primary color when selected and the border color otherwise. Only the
 * selected state gets the filled inner dot.
 */
@Composable
private fun SelectionDot(selected: Boolean) {
    val borderColor = if (selected) DevicePrimaryText else DeviceBorderColor
    Box(
        modifier = Modifier
            .size(18.dp)
            .clip(CircleShape)
            .border(1.dp, borderColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        if (selected) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(DevicePrimaryText)
            )
        }
    }
}

/**
 * Read-only row. Each DeviceMode value maps to its own label, and a note says the mode cannot be
 * switched here.
 */
@Composable
internal fun DeviceExpansionModeSection(mode: DeviceMode) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start
    ) {
        ExpansionSectionTitle("使用模式", false)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, DeviceBorderColor, RoundedCornerShape(16.dp))
                .background(CozeTokens.Palette.Base.secondary, RoundedCornerShape(16.dp))
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = when (mode) {
                    DeviceMode.LocalStorage -> "快速模式"
                    DeviceMode.CloudStorage -> "经济模式"
                },
                color = DeviceSecondaryText,
                style = CozeTokens.Typography.sm14,
            )
            Text(
                text = "不支持切换使用模式",
                color = DeviceTertiaryText,
                style = CozeTokens.Typography.xs12,
            )
        }
    }
}

/**
 * Label and value on one line. Only the value is limited to one line and cut off with an ellipsis.
 */
@Composable
private fun DeviceMeta(label: String, value: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            color = DeviceTertiaryText,
            style = CozeTokens.Typography.mini13,
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = value,
            color = DeviceSecondaryText,
            style = CozeTokens.Typography.sm14,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Devices without an entry in the totals map get an empty string, so their card leaves out the
 * storage line.
 */
@Composable
fun DeviceSelectionSection(
    icons: DeviceIcons,
    devices: List<DeviceSummary>,
    spaceStorageTotal: Map<String, String>,
    selectedDeviceId: String,
    onSelect: (String) -> Unit,
) {
    ExpansionSectionTitle("选择扩容设备", true)
    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
        devices.forEach { device ->
            DeviceExpansionCard(
                icons = icons,
                device = device,
                storageTotal = spaceStorageTotal[device.id].orEmpty(),
                selected = selectedDeviceId == device.id,
                onClick = { onSelect(device.id) },
            )
        }
    }
}

@Composable
private fun ExpansionCenterCard(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .padding(CozeTokens.Spacing.s5),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

/**
 * The button is disabled when canSubmit is false and shows its loading style and busy text while
 * submitting is true.
 */
@Composable
private fun ExpansionFooter(
    icons: DeviceIcons,
    spec: DeviceExpansionSpec?,
    canSubmit: Boolean,
    submitting: Boolean,
    onSubmit: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DevicePageBackground)
            .padding(horizontal = CozeTokens.Spacing.s4)
            .padding(top = CozeTokens.Spacing.s3, bottom = CozeTokens.Spacing.s3),
    ) {
        // The price hint is only shown while the expansion can be submitted.
        if (canSubmit) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(CozeTokens.Palette.Base.secondary, RoundedCornerShape(CozeTokens.Radius.roundedMd))
                    .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(icons.circleAlert, null, Modifier.size(14.dp), tint = DeviceTertiaryText)
                Spacer(Modifier.width(CozeTokens.Spacing.s2))
                // Falls back to the plain label when no spec is selected or its hourly price is
                // blank.
                Text(
                    text = if (spec?.pricePerHour.isNullOrBlank()) "设备扩容" else "设备扩容：${spec?.pricePerHour}",
                    color = DeviceTertiaryText,
                    style = CozeTokens.Typography.xs12,
                )
            }
            Spacer(Modifier.height(CozeTokens.Spacing.s3))
        }
        DeviceSubmitButton(
            text = if (submitting) "提交中..." else "确认扩容",
            isLoading = submitting,
            isEnabled = canSubmit,
            onClick = onSubmit,
        )
    }
}

/**
 * When required is true, a red asterisk follows the label.
 */
@Composable
private fun ExpansionSectionTitle(label: String, required: Boolean) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = label,
            color = DevicePrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
        if (required) {
            Text(
                text = " *",
                color = DeviceDangerText,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

/**
 * The presentation value alone picks between skeleton, empty card and spec list. The spec list
 * comes from preflight, so a null preflight in ShowSpecs renders no cards.
 */
@Suppress("LongParameterList")
@Composable
internal fun SpecSelectionSection(
    icons: DeviceIcons,
    label: String,
    preflight: DeviceExpansionPreflight?,
    presentation: DeviceExpansionSpecSelectionPresentation,
    selectedSpecId: String?,
    onSelect: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        ExpansionSectionTitle(label = label, required = true)
        when (presentation) {
            DeviceExpansionSpecSelectionPresentation.Loading -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Two fixed-height skeleton boxes stand in for spec cards while the preflight
                    // loads.
                    repeat(times = 2) {
                        SkeletonBox(modifier = Modifier.fillMaxWidth().height(72.dp))
                    }
                }
            }

            DeviceExpansionSpecSelectionPresentation.Empty -> {
                ExpansionCenterCard {
                    Text(
                        text = stringResource(R.string.reuse_load_more_40bcbf),
                        color = DeviceTertiaryText,
                        style = CozeTokens.Typography.sm14,
                    )
                }
            }

            DeviceExpansionSpecSelectionPresentation.ShowSpecs -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    horizontalAlignment = Alignment.Start,
                ) {
                    preflight?.specs.orEmpty().forEach { spec ->
                        SpecCard(
                            icons = icons,
                            spec = spec,
                            selected = selectedSpecId == spec.id,
                            onClick = { onSelect(spec.id) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Healthy capacity uses the tertiary text color. The badge background is the status color at 10%
 * alpha.
 */
@Composable
private fun CapacityBadge(status: DeviceCapacityStatus) {
    val color =
        when (status) {
            DeviceCapacityStatus.Warning -> CozeTokens.Palette.Chromatic.Orange.orange3
            DeviceCapacityStatus.Critical -> DeviceDangerText
            DeviceCapacityStatus.Healthy -> DeviceTertiaryText
        }
    Text(
        text = status.label,
        color = color,
        style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
        modifier =
        Modifier
            .background(color.copy(alpha = 0.1f), RoundedCornerShape(10.dp))
            .padding(horizontal = CozeTokens.Spacing.s2, vertical = 2.dp),
    )
}

/**
 * Shared device card. The whole surface is clickable, and the selected state changes the fill, the
 * border and the selection dot together.
 */
@Composable
internal fun DeviceExpansionCard(
    icons: DeviceIcons,
    device: DeviceSummary,
    storageTotal: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val spacing = CozeTokens.Spacing
    Surface(
        modifier =
        Modifier
            .fillMaxWidth()
            .cozeClickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        color = if (selected) CozeTokens.Palette.Base.primary.copy(alpha = 0.03f) else Color.White,
        border = BorderStroke(1.dp, if (selected) DevicePrimaryText else DeviceBorderColor),
    ) {
        Row(
            modifier = Modifier.padding(spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SelectionDot(selected = selected)
            DeviceIconBox(icons, device.kind)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = device.name,
                        color = DevicePrimaryText,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f),
                    )
                    // The status pill appears only for a non-blank status, and the capacity badge
                    // appears only when the capacity is not Healthy.
                    if (device.status.isNotBlank()) {
                        StatusPill(kind = device.kind, status = device.status)
                    }
                    if (device.capacityStatus != DeviceCapacityStatus.Healthy) {
                        Spacer(Modifier.width(spacing.s1))
                        CapacityBadge(device.capacityStatus)
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(spacing.s4), verticalAlignment = Alignment.Top) {
                    DeviceMeta("类型:", if (device.kind == DeviceKind.Computer) "云电脑" else "云手机")
                    DeviceMeta("规格:", device.spec)
                    // The system-disk line appears only when a storage total was found for this
                    // device.
                    if (storageTotal.isNotBlank()) {
                        DeviceMeta("系统盘:", storageTotal)
                    }
                }
            }
        }
    }
}

// Loads the device list and updates the screen state. A result is applied only while the
// account generation and the request token still match, so stale responses are dropped.
internal fun loadDevices(
    expectedAccountGeneration: Long,
    scope: CoroutineScope,
    devicesRequestToken: MutableState<Any?>,
    deviceRepository: DeviceRepository,
    hideMobile: Boolean,
    loadingDevices: MutableState<Boolean>,
    errorText: MutableState<String?>,
    loadError: MutableState<Throwable?>,
    latestAccountGeneration: State<Long>,
    devices: MutableState<List<DeviceSummary>>,
    deviceStorageTotals: MutableState<Map<String, String>>,
) {
    // The token is replaced before launching, so any earlier request already fails its reference
    // check once it resumes.
    val requestToken = Any()
    devicesRequestToken.value = requestToken
    scope.launch {
        // Unlike the screen's own loader, the loading and error state is reset inside the
        // coroutine, and devices are stored as the repository returns them without a local Mobile
        // filter.
        loadingDevices.value = true
        errorText.value = null
        loadError.value = null
        deviceRepository.getDeviceExpansionPageData(hideMobile).also { result ->
            if (latestAccountGeneration.value != expectedAccountGeneration) return@launch
            // A stale result returns before loadingDevices is cleared, which leaves the flag for
            // the newer request to clear.
            if (devicesRequestToken.value !== requestToken) return@launch

            result.onSuccess { page ->
                devices.value = page.devices
                // Totals are cleared first. Each device then gets its own coroutine that calls
                // loadDeviceStorageTotal with the same token and generation used for this request.
                deviceStorageTotals.value = emptyMap()
                page.devices.forEach { device ->
                    scope.launch {
                        loadDeviceStorageTotal(
                            deviceRepository, device, expectedAccountGeneration, requestToken,
                            latestAccountGeneration, devicesRequestToken, deviceStorageTotals,
                        )
                    }
                }
            }

            // Failure stores the throwable and its message, with a fixed fallback when the message
            // is null.
            result.exceptionOrNull()?.let { error ->
                loadError.value = error
                errorText.value = error.message ?: "设备列表加载失败"
            }
            // Reached after both success and failure, as long as the result was not stale.
            loadingDevices.value = false
        }
    }
}

/**
 * Cards for downgrades and the current spec are drawn in tertiary color and cannot be clicked.
 * NeedUpgradePlan specs stay clickable so the upgrade flow can start.
 */
@Composable
private fun SpecCard(
    icons: DeviceIcons,
    spec: DeviceExpansionSpec,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Downgrades and the current spec cannot be picked.
    val disabled = spec.availability == DeviceSpecAvailability.NotAllowedDowngrade ||
        spec.availability == DeviceSpecAvailability.CurrentSpec
    Surface(
        modifier = Modifier.fillMaxWidth().cozeClickable(enabled = !disabled, onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        border = BorderStroke(
            width = 1.dp,
            color = if (selected) DevicePrimaryText else DeviceBorderColor,
        ),
        color = if (selected) CozeTokens.Palette.Base.primary.copy(alpha = 0.03f) else Color.White,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.Top,
        ) {
            SelectionDot(selected)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = spec.title.ifBlank { spec.name },
                        modifier = Modifier.weight(1f),
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                        color = if (disabled) DeviceTertiaryText else DevicePrimaryText,
                    )
                    // The availability label is shown as a small tag only when it is not blank.
                    if (spec.availability.label.isNotBlank()) {
                        Text(
                            text = spec.availability.label,
                            modifier = Modifier
                                .background(CozeTokens.Palette.Base.secondary, RoundedCornerShape(10.dp))
                                .padding(horizontal = CozeTokens.Spacing.s2, vertical = 2.dp),
                            style = CozeTokens.Typography.xs12,
                            color = DeviceTertiaryText,
                        )
                    }
                }
                if (spec.description.isNotBlank()) {
                    Text(spec.description, style = CozeTokens.Typography.sm14, color = DeviceTertiaryText)
                }
                if (spec.storageDescription.isNotBlank()) {
                    Text(spec.storageDescription, style = CozeTokens.Typography.mini13, color = DeviceTertiaryText)
                }
                if (spec.pricePerHour.isNotBlank()) {
                    Text(spec.pricePerHour, style = CozeTokens.Typography.mini13, color = DeviceSecondaryText)
                }
            }
        }
    }
}

/**
 * Each of these helpers only assigns its argument to the given state holder.
 */
private fun DeviceExpansionScreen_setSearchText(state: MutableState<String>, s: String) {
    state.value = s
}

private fun DeviceExpansionScreen_setError(state: MutableState<Throwable?>, th: Throwable?) {
    state.value = th
}

private fun DeviceExpansionScreen_setDeviceSummaries(state: MutableState<List<DeviceSummary>>, list: List<DeviceSummary>) {
    state.value = list
}

fun DeviceExpansionScreen_setFilterText(state: MutableState<String>, s: String) {
    state.value = s
}

fun DeviceExpansionScreen_setStringMap(state: MutableState<Map<String, String>>, map: Map<String, String>) {
    state.value = map
}

private fun DeviceExpansionScreen_setPreflight(state: MutableState<DeviceExpansionPreflight?>, valuePreflight: DeviceExpansionPreflight?) {
    state.value = valuePreflight
}

fun DeviceExpansionScreen_setExtraText(state: MutableState<String>, s: String) {
    state.value = s
}

private fun DeviceExpansionScreen_setPendingValue(state: MutableState<Any?>, obj: Any?) {
    state.value = obj
}

private fun DeviceExpansionScreen_setResultValue(state: MutableState<Any?>, obj: Any?) {
    state.value = obj
}

/**
 * The label, corner radius, text color and background all come from the device status helpers for
 * this kind and status.
 */
@Composable
private fun StatusPill(kind: DeviceKind, status: String) {
    val presentation = deviceStatusPresentation(kind, status)
    val textColor = deviceStatusColor(kind, status)
    val background = deviceStatusBackgroundColor(kind, status)
    Text(
        text = presentation.label,
        modifier = Modifier
            .background(background, RoundedCornerShape(presentation.cornerRadius))
            .padding(horizontal = CozeTokens.Spacing.s2, vertical = 2.dp),
        color = textColor,
        style = CozeTokens.Typography.xs12,
    )
}

/**
 * Example: loadingSpecs true with specs already present gives Loading, because loading is checked
 * first. Not loading with no specs gives Empty. Submit needs a selected device, a selected spec
 * and no explicit refusal to change specs, so a true device and spec with canChangeSpec false
 * gives canSubmit false.
 */
fun deviceExpansionPresentation(
    loadingSpecs: Boolean,
    hasSpecs: Boolean,
    hasSelectedDevice: Boolean,
    hasSelectedSpec: Boolean,
    canChangeSpec: Boolean,
): DeviceExpansionPresentation = DeviceExpansionPresentation(
    specSelection = when {
        loadingSpecs -> DeviceExpansionSpecSelectionPresentation.Loading
        !hasSpecs -> DeviceExpansionSpecSelectionPresentation.Empty
        else -> DeviceExpansionSpecSelectionPresentation.ShowSpecs
    },
    canSubmit = hasSelectedDevice && hasSelectedSpec && canChangeSpec,
)

/**
 * Uses 1024-based units and rounds to whole numbers. For example, 5368709120 bytes is exactly 5 ×
 * 1024³ and gives "5GB", 1572864 bytes is 1.5 MB and rounds to "2MB", and 512.4 gives "512B". A
 * NaN input makes roundToInt throw.
 */
fun formatDeviceStorageTotal(bytes: Double): String = when {
    bytes >= 1024.0 * 1024.0 * 1024.0 -> "${(bytes / (1024.0 * 1024.0 * 1024.0)).roundToInt()}GB"
    bytes >= 1024.0 * 1024.0 -> "${(bytes / (1024.0 * 1024.0)).roundToInt()}MB"
    else -> "${bytes.roundToInt()}B"
}

/**
 * Title takes the remaining width. The optional detail text is drawn to its right only when it is
 * not null.
 */
@Composable
private fun DeviceExpansionSectionTitle(title: String, detail: String? = null) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 6.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold),
            color = DevicePrimaryText,
            modifier = Modifier.weight(1f),
        )
        if (detail != null) {
            Text(text = detail, style = CozeTokens.Typography.sm14, color = DeviceTertiaryText)
        }
    }
}

/**
 * A static placeholder row with a gray circle, a small gap and the given loading text on the card
 * background.
 */
@Composable
private fun DeviceSpecLoading(loadingText: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(DeviceCardBackground)
            .padding(18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.size(22.dp).clip(CircleShape).background(DeviceBorderColor))
        Box(modifier = Modifier.size(10.dp))
        Text(loadingText, style = CozeTokens.Typography.sm14, color = DeviceSecondaryText)
    }
}
