/*
 * Builds the cloud device creation page and the rules behind it: the kind tabs, the name field, an
 * optional storage mode, the spec list, and a footer that shows the quota and submits.
 * DeviceCreateScreen holds the user's choices in remembered states and reads each kind's specs and
 * quota from DeviceCreatePreflightState. A LaunchedEffect picks a default mode and spec whenever a
 * new spec list arrives. chooseKind clears those choices when the kind changes, so the defaults
 * apply again. submit checks the name, the spec's plan and the quota in that order, then either
 * opens an upgrade dialog or creates the device in a coroutine.
 */
package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.domain.device.DeviceCreatePreflight
import com.elroren.domain.device.DeviceExpansionSpec
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceMode
import com.elroren.domain.device.DevicePurpose
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSpecAvailability
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The cloud device creation page: kind, name, mode (phones with more than one storage mode) and
 * spec, then the footer's submit. Each kind's specs and quota come from its own preflight slot.
 */
@Composable
fun DeviceCreateScreen(
    repository: DeviceRepository,
    commerceRepository: CommerceRepository,
    icons: DeviceIcons,
    onFeedback: (DeviceFeedbackKind, String) -> Unit,
    onUpgradeRequest: (UpgradeDialogRequest) -> Unit,
    onBack: () -> Unit,
    onCreated: (DeviceKind, String) -> Unit,
    initialKind: DeviceKind? = DeviceKind.Mobile,
    purpose: DevicePurpose? = DevicePurpose.Unknown,
    sourceMessageId: String? = null,
    hidesComputerTab: Boolean = false,
    preferredAgentCapacity: Int? = null,
    actionExecution: ActionExecutionContract? = null,
    dataRefreshGeneration: Long = 0L,
    transitionObserver: DeviceSubscriptionReporter = DeviceSubscriptionReporter {},
) {
    val scope = rememberCoroutineScope()
    val createPurpose = purpose ?: DevicePurpose.Unknown
    // Keyed only on scope, so initialKind is read once when the state is first created; later
    // changes to initialKind do not move the tab.
    val preflightState = remember(scope) { DeviceCreatePreflightState(scope, initialKind ?: DeviceKind.Mobile) }
    // Reruns whenever the repository, the purpose or the refresh generation changes, so a new
    // account or a forced refresh reloads the preflight data.
    LaunchedEffect(preflightState, repository, createPurpose, dataRefreshGeneration) {
        preflightState.replaceRepository(repository, createPurpose, dataRefreshGeneration)
    }
    // submit's coroutine reads these after its request returns, so they must hold the latest
    // reporter and generation rather than the values from the composition that launched it.
    val latestReporterState = rememberUpdatedState(transitionObserver)
    val latestAccountGenerationState = rememberUpdatedState(dataRefreshGeneration)
    val deviceNameState = remember { mutableStateOf("") }
    val selectedModeState = remember { mutableStateOf<DeviceMode?>(null) }
    val selectedSpecIdState = remember { mutableStateOf("") }
    val blockedKindState = remember { mutableStateOf<DeviceKind?>(null) }
    val submittingState = remember { mutableStateOf(false) }

    // Reading preflightState.value here makes the screen recompose whenever the preflight state
    // publishes a new snapshot.
    val uiState = preflightState.value
    val selectedKind = uiState.selectedKind
    val currentSlot = uiState.current
    val preflight = currentSlot.result
    // A kind whose preflight has not loaded yet (result null) counts as allowed; only an explicit
    // allowed = false blocks it.
    val mobileSelectable = uiState.mobile.result?.allowed ?: true
    // hidesComputerTab forces the computer kind to be unselectable, whatever its preflight says.
    val computerSelectable = !hidesComputerTab && (uiState.computer.result?.allowed ?: true)
    // Specs without a mode are left out of the groups, so the selector appears only for phones
    // with at least two distinct modes.
    val modeGroups = deviceCreateModeGroups(preflight?.specs.orEmpty(), preferredAgentCapacity)
    val showModeSelector = selectedKind == DeviceKind.Mobile && modeGroups.size > 1
    // With the selector shown, only the selected mode's specs are listed, and a null mode lists
    // none. Without it, every spec is listed, including those with no mode.
    val activeSpecs = if (showModeSelector) {
        modeGroups.firstOrNull { it.mode == selectedModeState.value }?.specs.orEmpty()
    } else {
        preflight?.specs.orEmpty()
    }
    // Null when the stored id is not in the visible list; that hides the footer and blocks
    // submission.
    val selectedSpec = activeSpecs.firstOrNull { it.id == selectedSpecIdState.value }

    // A newly loaded spec list picks its default mode and spec unless the user already chose one.
    LaunchedEffect(selectedKind, preflight) {
        // Runs only if the stored spec id is missing from the new list. After chooseKind clears
        // the id to an empty string, this picks the new kind's default. An empty spec list yields
        // a null mode and an empty id.
        val loaded = preflight ?: return@LaunchedEffect
        if (loaded.specs.none { it.id == selectedSpecIdState.value }) {
            val selection = deviceCreateDefaultSelection(loaded.specs, preferredAgentCapacity)
            selectedModeState.value = selection.mode
            selectedSpecIdState.value = selection.specId
        }
    }
    // A kind that cannot be created now is explained once, and the choice stays where it was.
    LaunchedEffect(blockedKindState.value) {
        // Resetting to null after the message lets a second tap on the same blocked kind change
        // the key again and show the message again.
        val blocked = blockedKindState.value ?: return@LaunchedEffect
        onFeedback(
            DeviceFeedbackKind.Text,
            if (blocked == DeviceKind.Computer) "暂不可创建云电脑" else "暂不可创建云手机",
        )
        blockedKindState.value = null
    }
    // The button needs a loaded preflight, a visible selected spec, a non-blank name and no
    // request in flight. A name made only of spaces keeps the button disabled.
    val presentation = DeviceCreatePresentation(
        canSubmit = preflight != null &&
            selectedSpec != null &&
            deviceNameState.value.isNotBlank() &&
            !submittingState.value,
    )

    DeviceScaffold(
        icons = icons,
        title = "创建云设备",
        onBack = onBack,
        bottomBar = {
            if (preflight != null && selectedSpec != null) {
                // Remaining quota is the plan maximum minus the current count, clamped at zero.
                // For example, max 3 and current 5 gives 0, not -2.
                DeviceCreateScreenContent(
                    icons = icons,
                    preflight = preflight,
                    quota = (preflight.maxCreatable - preflight.currentCount).coerceAtLeast(0),
                    selectedSpec = selectedSpec,
                    presentation = presentation,
                    commerceRepository = commerceRepository,
                    accountGeneration = dataRefreshGeneration,
                    selectedKind = selectedKind,
                    onOpenUpgradeDialog = onUpgradeRequest,
                    latestReporterState = latestReporterState,
                    deviceNameState = deviceNameState,
                    onShowFeedback = onFeedback,
                    scope = scope,
                    submittingState = submittingState,
                    latestAccountGenerationState = latestAccountGenerationState,
                    actionExecution = actionExecution,
                    purpose = createPurpose,
                    deviceRepository = repository,
                    selectedModeState = selectedModeState,
                    sourceMessageId = sourceMessageId,
                    onCreated = onCreated,
                    onBack = onBack,
                )
            }
        },
    ) {
        // DeviceCreateScreenColumnContent returns a ColumnScope lambda, which is run here against
        // this scrolling Column's scope.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            DeviceCreateScreenColumnContent(
                showModeSelector = showModeSelector,
                icons = icons,
                selectedKind = selectedKind,
                mobileSelectable = mobileSelectable,
                blockedKindState = blockedKindState,
                preflightState = preflightState,
                selectedModeState = selectedModeState,
                selectedSpecIdState = selectedSpecIdState,
                hideComputerTab = hidesComputerTab,
                computerSelectable = computerSelectable,
                deviceNameState = deviceNameState,
                modeGroups = modeGroups,
                currentPreflightState = currentSlot,
                activeSpecs = activeSpecs,
            ).invoke(this)
        }
    }
}

// Specs that carry a mode are grouped by it, in the order the modes first appear; each group's
// default is the spec for the preferred agent capacity, else the flagged default, else its first.
internal fun deviceCreateModeGroups(
    specs: List<DeviceExpansionSpec>,
    preferredAgentCapacity: Int?,
): List<DeviceCreateModeGroup> =
    specs.filter { it.mode != null }
        .groupBy { it.mode!! }
        .map { (mode, modeSpecs) ->
            DeviceCreateModeGroup(mode, modeSpecs, defaultCreateSpec(modeSpecs, preferredAgentCapacity))
        }

/**
 * Mode and spec id come from one spec, so the two never disagree. When there are no specs, both
 * are empty (null mode, empty id).
 */
internal fun deviceCreateDefaultSelection(
    specs: List<DeviceExpansionSpec>,
    preferredAgentCapacity: Int?,
): DeviceCreateDefaultSelection {
    val spec = defaultCreateSpec(specs, preferredAgentCapacity)
    return DeviceCreateDefaultSelection(mode = spec?.mode, specId = spec?.id.orEmpty())
}

/**
 * Preference order: the first spec whose agentCapacity equals the preferred value, then the first
 * flagged default, then the first spec. For specs [A cap 2, B default] this gives A for preferred
 * 2, B for preferred 4 or null, and null for an empty list.
 */
private fun defaultCreateSpec(
    specs: List<DeviceExpansionSpec>,
    preferredAgentCapacity: Int?,
): DeviceExpansionSpec? =
    specs.firstOrNull { preferredAgentCapacity != null && it.agentCapacity == preferredAgentCapacity }
        ?: specs.firstOrNull { it.isDefault }
        ?: specs.firstOrNull()

/**
 * The loading error message names the kind: mobile gets the phone text, and every other kind gets
 * the computer text.
 */
internal fun preflightLoadingError(kind: DeviceKind): String =
    if (kind == DeviceKind.Mobile) "云手机规格加载失败" else "云电脑规格加载失败"

// Switching to a kind that can be created clears the mode and spec of the previous kind, so the
// new kind's defaults apply; a kind that cannot be created is only recorded as blocked.
internal fun chooseKind(
    mobileSelectable: Boolean,
    computerSelectable: Boolean,
    preflightState: DeviceCreatePreflightState,
    blockedKindState: MutableState<DeviceKind?>,
    selectedModeState: MutableState<DeviceMode?>,
    selectedSpecIdState: MutableState<String>,
    kind: DeviceKind,
) {
    // The blocked check comes before the same-kind check, so tapping a blocked kind still shows
    // its message even when that kind is already selected.
    val selectable = if (kind == DeviceKind.Mobile) mobileSelectable else computerSelectable
    if (!selectable) {
        blockedKindState.value = kind
        return
    }
    if (preflightState.value.selectedKind == kind) return
    // The mode and spec are cleared only on a real change of kind, so re-tapping the current tab
    // keeps the user's choices.
    preflightState.selectKind(kind)
    selectedModeState.value = null
    selectedSpecIdState.value = ""
}

// Checks run in order: a name, then a spec within the plan, then a free slot; only then is the
// device created. A spec or quota beyond the plan opens the upgrade dialog instead.
internal fun submit(
    selectedSpec: DeviceExpansionSpec,
    commerceRepository: CommerceRepository,
    selectedKind: DeviceKind,
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    quota: Int,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    accountGeneration: Long,
    scope: CoroutineScope,
    latestReporterState: State<DeviceSubscriptionReporter>,
    deviceNameState: MutableState<String>,
    actionExecution: ActionExecutionContract?,
    purpose: DevicePurpose,
    submittingState: MutableState<Boolean>,
    latestAccountGenerationState: State<Long>,
    deviceRepository: DeviceRepository,
    sourceMessageId: String?,
    selectedModeState: MutableState<DeviceMode?>,
    onCreated: (DeviceKind, String) -> Unit,
    onBack: () -> Unit,
) {
    // Guards against a second tap while a request is in flight; submittingState is set to true
    // before the coroutine starts.
    if (submittingState.value) return
    // The name is trimmed before it is checked and sent, so surrounding spaces never reach the
    // device name.
    val trimmedName = deviceNameState.value.trim()
    if (trimmedName.isEmpty()) {
        onShowFeedback(DeviceFeedbackKind.Text, "请输入设备名称")
        return
    }
    // This one tracking value tags both the upgrade click event and the later create event.
    val tracking = UpgradeDialogTracking(
        fromEntrance = "cloud_device_create_limit",
        position = "device_create",
    )
    // The spec check wins over the quota check. A spec that needs a plan upgrade with zero quota
    // left still reports Spec. Quota applies at zero or below.
    val upgradeReason = when {
        selectedSpec.availability == DeviceSpecAvailability.NeedUpgradePlan -> DeviceUpgradeReason.Spec
        quota <= 0 -> DeviceUpgradeReason.Quota
        else -> null
    }
    if (upgradeReason != null) {
        latestReporterState.value.safeReport(
            buildDeviceSubscriptionEvent("click_confirm_upgrade", DeviceCreateComponentTitle, tracking),
        )
        onOpenUpgradeDialog(deviceUpgradeDialogRequest(upgradeReason, tracking))
        return
    }
    // Set before launch, so a tap in the same frame is already rejected by the guard above.
    submittingState.value = true
    scope.launch {
        // Wrapped as a lambda so the same call can run inside executeClassified or directly.
        val create: suspend () -> Result<String> = {
            createDeviceResult(
                repository = deviceRepository,
                kind = selectedKind,
                trimmedName = trimmedName,
                spec = selectedSpec,
                purpose = purpose,
                sourceMessageId = sourceMessageId,
                selectedMode = selectedModeState,
            )
        }
        // Success or failure of the Result is mapped to the classified outcome. When the left side
        // is null, as it is with no actionExecution, create runs directly.
        val result = actionExecution?.executeClassified(
            descriptor = ActionDescriptor(
                module = "device",
                scene = "device_create",
                actionType = "create",
                flowName = selectedKind.name.lowercase(),
            ),
            outcomeOf = { outcome: Result<String> ->
                if (outcome.isSuccess) ActionExecutionOutcome.SUCCESS else ActionExecutionOutcome.FAILURE
            },
        ) { create() } ?: create()
        // Cleared before the generation check, so the button comes back even when the outcome is
        // dropped.
        submittingState.value = false
        // An account switched while the request ran drops its outcome.
        if (latestAccountGenerationState.value != accountGeneration) return@launch
        // On success, the event is reported and the success message shown, then onCreated gets the
        // kind and returned id before onBack leaves the page. On failure, the error message is
        // shown, or a fixed fallback when it is null.
        result
            .onSuccess { deviceId ->
                latestReporterState.value.safeReport(
                    buildDeviceSubscriptionEvent("create_device", DeviceCreateComponentTitle, tracking),
                )
                onShowFeedback(DeviceFeedbackKind.Success, "创建任务已提交")
                onCreated(selectedKind, deviceId)
                onBack()
            }
            .onFailure { onShowFeedback(DeviceFeedbackKind.Error, it.message ?: "创建设备失败") }
    }
}

// The plan benefits that lift the spec limit and the device count limit.
internal fun deviceUpgradeDialogRequest(
    reason: DeviceUpgradeReason,
    tracking: UpgradeDialogTracking,
): UpgradeDialogRequest = UpgradeDialogRequest(
    benefitType = when (reason) {
        // Spec maps to the shared spec benefit constant, and Quota to a fixed benefit type built
        // in place.
        DeviceUpgradeReason.Spec -> DeviceSpecUpgradeBenefitType
        DeviceUpgradeReason.Quota -> UpgradeBenefitType(379)
    },
    tracking = tracking,
)

/**
 * The footer states the plan count, the remaining quota and the selected spec's hourly price,
 * above a button that shows a loading state while submitting.
 */
@Composable
internal fun DeviceCreateFooter(
    icons: DeviceIcons,
    preflight: DeviceCreatePreflight,
    quota: Int,
    selectedSpec: DeviceExpansionSpec,
    canSubmit: Boolean,
    submitting: Boolean,
    onSubmit: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DevicePageBackground)
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            Icon(icons.cpu, contentDescription = null, modifier = Modifier.size(14.dp), tint = DeviceTertiaryText)
            Text(
                text = buildString {
                    // For example, current 2, max 5 and quota 3 reads as created 2/5, remaining 3.
                    // The price segment is appended only when the spec has a non-blank price.
                    append("已创建 ${preflight.currentCount}/${preflight.maxCreatable} 台，剩余 $quota 台")
                    if (selectedSpec.pricePerHour.isNotBlank()) append(" · ${selectedSpec.pricePerHour}")
                },
                color = DeviceTertiaryText,
                style = CozeTokens.Typography.xs12,
            )
        }
        // Enabling is decided by canSubmit alone; submitting only changes the label and shows the
        // spinner.
        DeviceSubmitButton(
            text = if (submitting) "创建中..." else "确认创建",
            isLoading = submitting,
            isEnabled = canSubmit,
            onClick = onSubmit,
        )
    }
}

/**
 * A section label, with a red asterisk added when the field is required.
 */
@Composable
internal fun DeviceCreateSectionTitle(label: String, required: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = label,
            color = DevicePrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
        if (required) {
            Text(text = " *", color = DeviceDangerText, style = CozeTokens.Typography.sm14)
        }
    }
}

/**
 * The card stays clickable even when not enabled; enabled only dims the icon and label, so
 * blocking a kind is left to the click handler.
 */
@Composable
internal fun DeviceTypeCard(
    icons: DeviceIcons,
    modifier: Modifier,
    kind: DeviceKind,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(12.dp)
    Row(
        modifier = modifier
            .background(DeviceCardBackground, shape)
            .border(if (selected) 1.5.dp else 0.5.dp, if (selected) DevicePrimaryText else DeviceBorderColor, shape)
            .cozeClickable(onClick = onClick)
            .padding(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        val tint = if (enabled) DevicePrimaryText else DeviceTertiaryText
        Icon(
            imageVector = if (kind == DeviceKind.Computer) icons.monitor else icons.smartphone,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = tint,
        )
        Text(
            text = if (kind == DeviceKind.Computer) "云电脑" else "云手机",
            color = tint,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * A single-line name field with a character counter and a clear icon that appears once text is
 * entered.
 */
@Composable
internal fun DeviceCreateNameInput(
    icons: DeviceIcons,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    maxLength: Int,
) {
    val shape = RoundedCornerShape(10.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(DeviceCardBackground, shape)
            .border(0.5.dp, DeviceBorderColor, shape)
            .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        // Weight 1 lets the field take the space the counter and clear icon leave over.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            singleLine = true,
            textStyle = CozeTokens.Typography.sm14.copy(color = DevicePrimaryText),
            decorationBox = { inner ->
                if (value.isEmpty()) {
                    Text(text = placeholder, color = DeviceTertiaryText, style = CozeTokens.Typography.sm14)
                }
                inner()
            },
        )
        // The counter shows value.length over maxLength.
        Text(text = "${value.length}/$maxLength", color = DeviceTertiaryText, style = CozeTokens.Typography.xs12)
        if (value.isNotEmpty()) {
            // The clear icon sends an empty string through onValueChange, so the caller's state is
            // the only owner of the text.
            Icon(
                imageVector = icons.x,
                contentDescription = "清空",
                modifier = Modifier.size(16.dp).cozeClickable { onValueChange("") },
                tint = DeviceTertiaryText,
            )
        }
    }
}

/**
 * Any mode other than LocalStorage gets the cloud storage title and description.
 */
@Composable
internal fun DeviceCreateModeCard(
    mode: DeviceMode,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DeviceCardBackground, shape)
            .border(if (selected) 1.5.dp else 0.5.dp, if (selected) DevicePrimaryText else DeviceBorderColor, shape)
            .cozeClickable(onClick = onClick)
            .padding(CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Text(
            text = if (mode == DeviceMode.LocalStorage) "本地存储模式" else "云端存储模式",
            color = DevicePrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
        Text(
            text = if (mode == DeviceMode.LocalStorage) "数据保存在设备本地" else "数据保存在云端，可随设备迁移",
            color = DeviceTertiaryText,
            style = CozeTokens.Typography.xs12,
        )
    }
}

/**
 * A centered, padded card that wraps whatever column content it receives, such as the empty-list
 * text below.
 */
@Composable
internal fun DeviceCreateCenterCard(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DeviceCardBackground, RoundedCornerShape(12.dp))
            .padding(vertical = CozeTokens.Spacing.s6, horizontal = CozeTokens.Spacing.s4),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

/**
 * Delegates to DeviceCreatePreflightErrorText with the current kind's preflight slot.
 */
@Composable
internal fun ColumnScope.DeviceCreateScreenErrorContent(currentPreflightState: DeviceCreatePreflightSlot) {
    DeviceCreatePreflightErrorText(currentPreflightState)
}

/**
 * Kept as a value of the same lambda type that DeviceCreateCenterCard takes, so it can be passed
 * to it directly.
 */
internal val emptyCenterCardContent: @Composable ColumnScope.() -> Unit = {
    Text(text = "暂无可创建的规格", color = DeviceTertiaryText, style = CozeTokens.Typography.sm14)
}

/**
 * One selectable spec row: an icon, the title and detail lines, and a right-aligned column with
 * the price and availability label.
 */
@Composable
internal fun DeviceCreateSpecCard(
    icons: DeviceIcons,
    spec: DeviceExpansionSpec,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(12.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(DeviceCardBackground, shape)
            .border(if (selected) 1.5.dp else 0.5.dp, if (selected) DevicePrimaryText else DeviceBorderColor, shape)
            .cozeClickable(onClick = onClick)
            .padding(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        Icon(icons.cpu, contentDescription = null, modifier = Modifier.size(20.dp), tint = DevicePrimaryText)
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // A blank title falls back to the spec's name.
            Text(
                text = spec.title.ifBlank { spec.name },
                color = DevicePrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
            // Only the non-blank description and storage lines are drawn, so an empty field leaves
            // no blank row.
            listOf(spec.description, spec.storageDescription).filter(String::isNotBlank).forEach { line ->
                Text(text = line, color = DeviceTertiaryText, style = CozeTokens.Typography.xs12)
            }
        }
        Column(horizontalAlignment = Alignment.End) {
            // The price and the availability label are each shown only when non-blank, so the
            // right column can be empty.
            if (spec.pricePerHour.isNotBlank()) {
                Text(text = spec.pricePerHour, color = DevicePrimaryText, style = CozeTokens.Typography.xs12)
            }
            if (spec.availability.label.isNotBlank()) {
                Text(text = spec.availability.label, color = DeviceTertiaryText, style = CozeTokens.Typography.xs12)
            }
        }
    }
}
