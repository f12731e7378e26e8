/*
 * Builds the whole store page from one store. Rendering reads a collected snapshot of the store's
 * state, and user actions go back to the store as intents. Store effects go into a collector that
 * writes the shared surface holder. Connection, cloud-phone and configuration flows live in
 * holders remembered per store, which the helpers such as beginConnection and
 * cancelOAuthConnection mutate. All of these holders are rebuilt whenever the store is replaced.
 * On disposal, OAuth work is cancelled before the store is closed, and the benefit click gate is
 * cancelled before its gate is closed.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.extension.ExtensionProductBenefitChecker
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.web.contract.PresentedWebPageOpener
import kotlinx.coroutines.launch

/**
 * The extension store page: capability and scope tabs over the catalog (or the skill store for
 * Skill), search, the item detail, agent management and use, the more sheet, removal, connection
 * and cloud-phone alerts. The store drives all of it; this composable joins the store's surfaces.
 * A route with an initial detail opens on that detail; onDetailBack then leaves the route.
 * onUseAgent gets the agent id, the item, its capability and the use-case prompt picked on the
 * detail (null when none).
 */
@Composable
fun ExtensionStoreScreen(
    repository: ExtensionRepository,
    deviceRepository: DeviceRepository?,
    icons: ExtensionStoreIcons,
    canShowEnterpriseStore: Boolean,
    enterpriseName: String,
    isEnterpriseAccount: Boolean,
    isEnterpriseUser: Boolean,
    pageActive: Boolean,
    deviceCreationGeneration: Int,
    initialScope: ExtensionScope,
    initialCapability: ExtensionCapability,
    initialSearching: Boolean,
    currentAgentId: String?,
    catalogEnabled: Boolean,
    trackingFromPositionOverride: String?,
    bottomNavigationContentInset: Dp,
    actionExecution: ActionExecutionContract?,
    presentedWebPageOpener: PresentedWebPageOpener?,
    transitionObserver: TransitionObserver,
    accountGenerationProvider: () -> Long,
    trackingReporter: ExtensionStoreTrackingReporter,
    productBenefitChecker: ExtensionProductBenefitChecker,
    currentBenefitLevel: suspend () -> Int,
    onOpenProductBenefitUpgrade: (UpgradeDialogRequest) -> Unit,
    onDialogArgumentsChanged: (Set<UpgradeDialogRequest>) -> Unit,
    onAddCloudPhone: () -> Unit,
    onUseAgent: (String, ExtensionSummary, ExtensionCapability, String?) -> Unit,
    skillContent: @Composable (ExtensionScope, Long?, (Boolean) -> Unit) -> Unit,
    onOpenSearch: (ExtensionCapability, ExtensionScope) -> Unit,
    onSearchBack: (() -> Unit)?,
    initialDetailItem: ExtensionSummary?,
    initialDetailLoadEnabled: Boolean,
    onOpenExtensionDetail: ((ExtensionSummary, ExtensionCapability, ExtensionScope, String) -> Unit)?,
    onDetailBack: (() -> Unit)?,
    onShowFeedback: (Boolean, String) -> Unit,
    onPluginAdded: (String) -> Unit,
    onPluginRemoved: (String) -> Unit,
    authorizationContent: @Composable (ExtensionSummary, Modifier, () -> Unit) -> Unit,
    configurationContent: @Composable (ExtensionSummary, Modifier, () -> Unit) -> Unit,
    onRootNavigationHiddenChange: (Boolean) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Changing any key builds a new store, and the old one is closed by the disposal effect below.
    // actionExecution, onPluginAdded, onPluginRemoved and initialDetailLoadEnabled are not keys,
    // so a store keeps the values it was created with.
    val store = remember(repository, currentAgentId, initialScope, initialCapability, initialSearching, catalogEnabled, initialDetailItem) {
        ExtensionStore(
            coroutineScope,
            repository,
            actionExecution,
            transitionObserver,
            accountGenerationProvider,
            initialScope,
            initialCapability,
            initialSearching,
            currentAgentId,
            catalogEnabled,
            onPluginAdded,
            onPluginRemoved,
            initialDetailItem,
            initialDetailLoadEnabled,
        )
    }
    // The State object goes to helpers that read state.value when a click happens, for example
    // beginConnection reading the capability. uiState is only this composition's snapshot for
    // drawing.
    val state = store.state.collectAsState()
    val uiState = state.value
    // A new checker rebuilds the gate, and with it the click gate and the resolver, which are
    // keyed on the gate.
    val gate = remember(productBenefitChecker) {
        ExtensionProductBenefitGate(coroutineScope, productBenefitChecker, accountGenerationProvider)
    }
    val clickGate = remember(gate) { ExtensionProductBenefitClickGate(coroutineScope, gate, accountGenerationProvider) }
    // currentBenefitLevel is not a key, so the resolver keeps the lambda from its first
    // composition.
    val resolver = remember(gate) { ExtensionBenefitPresentationResolver(gate, currentBenefitLevel) }
    // These four holders are keyed on the store, so a replaced store starts with empty surface,
    // connection and cloud-phone state.
    val surfaceUi = remember(store) { ExtensionSurfaceUiState() }
    val connectionUi = remember(store) { ExtensionConnectionUiState() }
    val cloudPhoneLookup = remember(store) { CloudPhoneLookupUiState() }
    val cloudPhoneOperationUi = remember(store) { CloudPhoneOperationUiState() }
    // The effect collector and launched connection coroutines outlive a recomposition. Reading
    // these State wrappers gives them the latest callbacks instead of the ones captured at launch.
    val currentShowFeedback = rememberUpdatedState(onShowFeedback)
    val currentTrackingReporter = rememberUpdatedState(trackingReporter)
    val currentUseAgent = rememberUpdatedState(onUseAgent)
    // Set by the detail's reauthorize action and by the more sheet's reconnect. Cleared when the
    // configuration content finishes.
    var configurationItem by remember(store) { mutableStateOf<ExtensionSummary?>(null) }
    // False only for an enterprise account whose user is not an enterprise user. A non-enterprise
    // account is always personal.
    val isPersonalSpace = !isEnterpriseAccount || isEnterpriseUser

    // Keyed on the store too, so a newly built store is told the current page activity at once.
    LaunchedEffect(store, pageActive) { store.dispatch(ExtensionStoreIntent.SetPageActive(pageActive)) }
    LaunchedEffect(store) {
        // Collection starts once per store. trackingFromPositionOverride is passed by value, so
        // the collector keeps the value it had at launch.
        store.effects.collect(
            ExtensionStoreEffectCollector(surfaceUi, currentShowFeedback, currentTrackingReporter, trackingFromPositionOverride, currentUseAgent),
        )
    }
    // A device created elsewhere (deviceCreationGeneration) or a pending cloud-phone 添加 looks the cloud phone up
    // again; the pending item then goes on to QuickAdd, or to the setup alert without a device.
    LaunchedEffect(deviceRepository, deviceCreationGeneration, store, cloudPhoneOperationUi.pendingQuickAdd) {
        // With a null device repository nothing runs, and any pending quick add stays as it is.
        deviceRepository?.getDeviceManagePageData()?.onSuccess { data ->
            val devices = data.cloudDevices.filter { it.isCloudPhoneDevice() }
            // A failed lookup leaves both fields untouched, so the result of the last successful
            // lookup stays in use.
            cloudPhoneLookup.devices = devices
            cloudPhoneLookup.hasDevice = devices.isNotEmpty()
            // The pending item is cleared before branching, so one lookup consumes it exactly
            // once. No cloud phone device means the setup alert; otherwise the item is
            // quick-added.
            cloudPhoneOperationUi.pendingQuickAdd?.let { item ->
                cloudPhoneOperationUi.pendingQuickAdd = null
                if (devices.isEmpty()) surfaceUi.cloudPhoneSetupAlertVisible = true
                else store.dispatch(ExtensionStoreIntent.QuickAdd(item, false))
            }
        }?.onFailure {
            // A failed refresh with nothing pending stays silent. Only a waiting quick add reports
            // the failure.
            if (cloudPhoneOperationUi.pendingQuickAdd != null) {
                cloudPhoneOperationUi.pendingQuickAdd = null
                currentShowFeedback.value(true, "云手机设备状态暂不可用，请稍后重试。")
            }
        }
    }
    // The prefetch relaunches whenever the catalog list changes by equality.
    val catalogItems = uiState.catalog.items()
    LaunchedEffect(gate, catalogItems) { gate.prefetch(catalogItems) }
    // Each request uses the lowercased capability name and the "extension_store" position, the
    // same values runWithProductBenefit puts in its upgrade request; capability Mcp gives "mcp".
    ExtensionProductUpgradePreloadRequestsEffect(
        extensionProductUpgradePreloadRequests(
            catalogItems.map { ExtensionProductUpgradePreloadSource(it, uiState.capability.name.lowercase(), "extension_store") },
        ),
        onDialogArgumentsChanged,
    )
    // Only the detail, the agent manager and the agent-use surface count as overlays. The more
    // sheet, removal confirmation and alerts leave root navigation visible.
    val overlayOpen = uiState.selectedItem != null || uiState.agentItem != null || uiState.useAgentItem != null
    LaunchedEffect(overlayOpen, surfaceUi.skillNavigationHidden) {
        onRootNavigationHiddenChange(overlayOpen || surfaceUi.skillNavigationHidden)
    }
    // The click gate is cancelled before the gate it wraps is closed.
    DisposableEffect(gate, clickGate) {
        onDispose {
            clickGate.cancel()
            gate.close()
        }
    }
    // cancelOAuthConnection bumps the OAuth generation first, so a finishing OAuth job cannot
    // write into state after the store is closed.
    DisposableEffect(store) {
        onDispose {
            cancelOAuthConnection(connectionUi)
            store.close()
        }
    }

    // Only the first cloud phone device is used. An unknown or empty device list gives null.
    val cloudPhoneDevice = cloudPhoneLookup.devices?.firstOrNull()
    val cloudPhonePluginStatus = resolveCloudPhonePluginStatus(cloudPhoneDevice)
    // Team is kept only when the enterprise store may be shown. The scope row then appears only if
    // more than one scope remains.
    val availableScopes = ExtensionScope.entries.filter { it != ExtensionScope.Team || canShowEnterpriseStore }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ExtensionTheme.pageBackground)
            .cozeStatusBarsPadding()
            .testTag(ExtensionStoreTestTags.Root),
    ) {
        // While searching, the search bar replaces the capability tabs.
        if (uiState.searching) {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                // A supplied onSearchBack returns Unit, which is non-null, so CloseSearch is
                // dispatched only when no callback was given.
                IconButton(onClick = { onSearchBack?.invoke() ?: store.dispatch(ExtensionStoreIntent.CloseSearch) }) {
                    Icon(icons.chevronLeft, contentDescription = "返回", tint = ExtensionTheme.primaryText)
                }
                // The field shows the store's query, so each keystroke round-trips through
                // UpdateQuery.
                OutlinedTextField(
                    value = uiState.query,
                    onValueChange = { store.dispatch(ExtensionStoreIntent.UpdateQuery(it)) },
                    modifier = Modifier.weight(1f).testTag(ExtensionStoreTestTags.SearchField),
                    placeholder = { Text("搜索${uiState.capability.label(uiState.scope)}") },
                    singleLine = true,
                )
            }
        } else {
            Row(modifier = Modifier.fillMaxWidth().testTag(ExtensionStoreTestTags.CapabilityRow)) {
                Row(modifier = Modifier.weight(1f).horizontalScroll(rememberScrollState())) {
                    // Tabs always use the Market label of each capability, while the search
                    // placeholder uses the current scope's label.
                    ExtensionCapability.entries.forEach { capability ->
                        Box(modifier = Modifier.testTag(ExtensionStoreTestTags.capability(capability))) {
                            ExtensionTab(capability.label(ExtensionScope.Market), capability == uiState.capability) {
                                store.dispatch(ExtensionStoreIntent.SelectCapability(capability))
                            }
                        }
                    }
                }
                // Opening search goes to the caller with the current capability and scope instead
                // of dispatching to the store.
                IconButton(
                    onClick = { onOpenSearch(uiState.capability, uiState.scope) },
                    modifier = Modifier.testTag(ExtensionStoreTestTags.SearchButton),
                ) {
                    Icon(icons.search, contentDescription = "搜索", tint = ExtensionTheme.primaryText)
                }
            }
        }
        if (availableScopes.size > 1) {
            Row(modifier = Modifier.fillMaxWidth().testTag(ExtensionStoreTestTags.ScopeRow)) {
                availableScopes.forEach { scope ->
                    Box(modifier = Modifier.testTag(ExtensionStoreTestTags.scope(scope))) {
                        ExtensionTab(scope.label(enterpriseName), scope == uiState.scope) {
                            store.dispatch(ExtensionStoreIntent.SelectScope(scope))
                        }
                    }
                }
            }
        }
        // Skill content is delegated to the caller, except during a search, when the catalog
        // section shows the results for every capability.
        if (uiState.capability == ExtensionCapability.Skill && !uiState.searching) {
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // The host gets the State object, so it can read the latest state at event time.
                ExtensionSkillContentHost(skillContent, state, surfaceUi)
            }
        } else {
            // Only a Loaded direct-agent state counts as available. Loading and error both pass
            // false.
            ExtensionCatalogSection(
                uiState.catalogScope(),
                icons,
                resolver,
                clickGate,
                uiState.directAgentState is ExtensionDirectAgentState.Loaded,
                uiState.directAgentBindings,
                isPersonalSpace,
                cloudPhoneLookup,
                cloudPhonePluginStatus,
                bottomNavigationContentInset,
                store,
                trackingFromPositionOverride,
                state,
                currentTrackingReporter,
                onOpenExtensionDetail,
                onOpenProductBenefitUpgrade,
                currentShowFeedback,
                connectionUi,
                coroutineScope,
                repository,
                { url, modifier, fallback -> extensionRemoteIcon(url, modifier, fallback) },
                surfaceUi,
                cloudPhoneOperationUi,
            )
        }
    }

    // detailItem applies the device lookup: a known device count sets the cloud phone's connected
    // flag, and an unknown one leaves the item as loaded. Setup is required only when the lookup
    // proved no device exists, not while it is unknown.
    uiState.selectedItem?.let { item ->
        val detailItem = item.withCloudPhoneConnectionStatus(cloudPhoneLookup.hasDevice)
        // The callbacks below are given detailItem, so connection and install flows see the
        // adjusted connected flag.
        ExtensionDetailSurface(
            item = detailItem,
            kindLabel = uiState.capability.label(uiState.scope),
            icons = icons,
            pluginBenefitPresentationResolver = resolver,
            mutationInProgress = uiState.mutationKey != null,
            loading = uiState.detailLoading,
            errorText = uiState.detailError,
            isPersonalSpace = isPersonalSpace,
            cloudPhoneSetupRequired = item.isCloudPhone && cloudPhoneLookup.hasDevice == false,
            cloudPhonePluginStatus = cloudPhonePluginStatus,
            renderExtensionImage = { url, modifier, fallback -> extensionRemoteIcon(url, modifier, fallback) },
            actionExecution = actionExecution,
            onBack = { onDetailBack?.invoke() ?: store.dispatch(ExtensionStoreIntent.CloseDetail) },
            onRetry = { store.dispatch(ExtensionStoreIntent.RetryDetail) },
            connectedConnectorKeys = connectionUi.connectedConnectorKeys,
            selectedPrompt = connectionUi.selectedPrompt,
            connectorStatusMessage = null,
            onPromptClick = { connectionUi.selectedPrompt = it },
            onConnectorClick = { connector ->
                beginConnection(connectionUi, coroutineScope, state, currentShowFeedback, repository, clickGate, onOpenProductBenefitUpgrade, detailItem, connector)
            },
            onInstallChange = { installed ->
                runWithProductBenefit(clickGate, state, onOpenProductBenefitUpgrade, currentShowFeedback, detailItem) {
                    // The install change is dispatched only after the benefit gate allows it. A
                    // missing benefit opens the upgrade dialog, and a failed check shows its
                    // message.
                    store.dispatch(ExtensionStoreIntent.RequestInstalledChange(installed))
                }
            },
            onPrimaryActionClick = { label ->
                runCatching {
                    // runCatching keeps a throwing reporter from escaping onPrimaryActionClick, so
                    // the detail's click routing that follows still runs.
                    currentTrackingReporter.value.report(
                        ExtensionStoreTrackingEvent(
                            "click",
                            "detail_primary_action",
                            label,
                            uiState.capability,
                            detailItem.extensionTrackingId(),
                            trackingFromPositionOverride ?: uiState.scope.extensionStoreFromPosition(),
                        ),
                    )
                }
            },
            onReconnect = {
                val connector = detailItem.connectors.firstOrNull { it.required } ?: detailItem.connectors.firstOrNull()
                if (connector != null) {
                    // A required connector is preferred over list order. For connectors [A
                    // optional, B required], B is used. Without any required connector, the first
                    // one is used.
                    beginConnection(connectionUi, coroutineScope, state, currentShowFeedback, repository, clickGate, onOpenProductBenefitUpgrade, detailItem, connector)
                } else {
                    // Reached only when the item has no connectors at all.
                    currentShowFeedback.value(true, "连接器信息缺失")
                }
            },
            onReauthorize = { configurationItem = detailItem },
            onManageAgents = { store.dispatch(ExtensionStoreIntent.OpenAgents) },
            onCloudPhoneAlert = { surfaceUi.cloudPhoneAlertVisible = true },
            onAddCloudPhone = onAddCloudPhone,
            cloudPhoneDeviceName = cloudPhoneDevice?.name,
            cloudPhoneDeviceExists = cloudPhoneDevice != null,
            cloudPhoneDeviceLoading = cloudPhoneOperationUi.inProgress,
            targetAgentBound = uiState.directAgentBindings[item.id],
            onOpenServiceInfoUrl = { url ->
                coroutineScope.launch { openServiceInfoFeedback(presentedWebPageOpener, url, currentShowFeedback) }
            },
        )
    }

    uiState.agentItem?.let { item ->
        val agentState = uiState.agentState
        // Agents are listed only in the Loaded state. Loading shows the spinner, and Error
        // supplies the message.
        ExtensionAgentManagerSurface(
            item = item,
            agents = (agentState as? ExtensionAgentState.Loaded)?.agents.orEmpty(),
            loading = agentState is ExtensionAgentState.Loading,
            errorText = (agentState as? ExtensionAgentState.Error)?.message,
            mutationKey = uiState.mutationKey,
            icons = icons,
            mode = if (uiState.requiresStoreAgentPicker()) ExtensionAgentSurfaceMode.Picker else ExtensionAgentSurfaceMode.Management,
            resourceLabel = uiState.capability.label(ExtensionScope.Market),
            renderAgentImage = { url, modifier, fallback -> extensionRemoteIcon(url, modifier, fallback) },
            onBack = { store.dispatch(ExtensionStoreIntent.CloseAgents) },
            onRetry = { store.dispatch(ExtensionStoreIntent.RetryAgents) },
            onUse = { agent -> onUseAgent(agent.id, item, uiState.capability, connectionUi.selectedPrompt) },
            onBindingChange = { agent, bound -> store.dispatch(ExtensionStoreIntent.SetAgentBinding(agent, bound)) },
        )
    }

    // Unlike the agent manager, this surface dispatches CloseUseAgents before handing the agent to
    // the caller.
    uiState.useAgentItem?.let { item ->
        ExtensionAgentUseSurface(
            agents = uiState.useAgents,
            capability = uiState.capability,
            icons = icons,
            renderAgentImage = { url, modifier, fallback -> extensionRemoteIcon(url, modifier, fallback) },
            onBack = { store.dispatch(ExtensionStoreIntent.CloseUseAgents) },
            onUse = { agent ->
                store.dispatch(ExtensionStoreIntent.CloseUseAgents)
                onUseAgent(agent.id, item, uiState.capability, connectionUi.selectedPrompt)
            },
        )
    }

    // While the removal confirmation is visible, the more sheet is not composed, so the
    // confirmation replaces it.
    uiState.moreItem?.let { item ->
        if (!uiState.removalConfirmationVisible) {
            // With no capability recorded for the more sheet, the current tab's capability is
            // used.
            val capability = uiState.moreCapability ?: uiState.capability
            // The use row is offered only when the screen is not already tied to an agent.
            ExtensionMoreActionSheet(
                item = item,
                showUse = currentAgentId == null,
                capability = capability,
                onManageAgents = { store.dispatch(ExtensionStoreIntent.OpenMoreAgents) },
                onUpdate = if (item.updateAvailable) ({ store.dispatch(ExtensionStoreIntent.UpgradeMorePlugin) }) else null,
                onReconnect = { configurationItem = item },
                onDelete = { store.dispatch(ExtensionStoreIntent.RequestMoreRemoval) },
                onDismiss = { store.dispatch(ExtensionStoreIntent.CloseMore) },
            )
        }
    }

    // It uses the same capability fallback as the more sheet, so the removal wording matches the
    // sheet that opened it.
    uiState.removalItem?.let { item ->
        ExtensionRemovalConfirmation(
            summary = item,
            capability = uiState.moreCapability ?: uiState.capability,
            mutationInProgress = uiState.mutationKey != null,
            onConfirm = { store.dispatch(ExtensionStoreIntent.ConfirmRemoval) },
            onCancel = { store.dispatch(ExtensionStoreIntent.CancelRemoval) },
        )
    }

    // Only the presence of a pending agent matters here. Confirm and cancel both go back to the
    // store.
    uiState.pendingMcpRiskAgent?.let {
        McpAgentRiskConfirmationDialog(
            { store.dispatch(ExtensionStoreIntent.ConfirmMcpRiskBinding) },
            { store.dispatch(ExtensionStoreIntent.CancelMcpRiskBinding) },
        )
    }

    uiState.pendingCloudPhoneRemovalAgent?.let {
        // Dismissing and cancelling dispatch the same cancel intent, so only the continue button
        // proceeds.
        CozeAlert(
            visible = true,
            onDismiss = { store.dispatch(ExtensionStoreIntent.CancelCloudPhoneLastAgentRemoval) },
            title = CloudPhoneLastAgentRemovalTitle,
            message = CloudPhoneLastAgentRemovalMessage,
            buttons = listOf(
                AlertButton(text = "取消", role = AlertButtonRole.Cancel, onClick = { store.dispatch(ExtensionStoreIntent.CancelCloudPhoneLastAgentRemoval) }),
                AlertButton(text = "继续", role = AlertButtonRole.Destructive, onClick = { store.dispatch(ExtensionStoreIntent.ConfirmCloudPhoneLastAgentRemoval) }),
            ),
        )
    }

    // A credential connector asks for its fields here; an OAuth connector goes to the caller's
    // authorization content, and a finished authorization reloads the page.
    val connectionItem = connectionUi.item
    val requirement = connectionUi.requirement
    // beginConnection sets the item first and the requirement only after it loads, so no sheet
    // appears while the requirement is loading. A failed load clears the item instead.
    if (connectionItem != null && requirement != null) {
        // On submit, the connector is matched by the requirement's connectorId, falling back to
        // the item's first connector. Nothing is submitted when the item has none.
        McpCredentialConnectionSheet(
            requirement = requirement,
            icons = icons,
            submitting = connectionUi.submitting,
            onOpenHelp = { url ->
                coroutineScope.launch { CredentialHelpLauncher(presentedWebPageOpener, url, currentShowFeedback).invoke() }
            },
            onSubmit = { values ->
                val connector = connectionItem.connectors.firstOrNull { it.id == requirement.connectorId }
                    ?: connectionItem.connectors.firstOrNull()
                if (connector != null) {
                    // Submitting is raised before the launch, so the sheet shows progress at once.
                    connectionUi.submitting = true
                    coroutineScope.launch {
                        // The coroutine runs in the screen's composition scope and is cancelled
                        // when the screen leaves composition.
                        submitConnection(repository, connectionItem, requirement, values, state, connector, connectionUi, store, currentShowFeedback)
                    }
                }
            },
            onDismiss = {
                connectionUi.item = null
                connectionUi.requirement = null
                connectionUi.submitting = false
            },
        )
    }
    // beginConnection sets oauthItem and oauthConnector together, and cancelOAuthConnection clears
    // them together.
    val oauthConnector = connectionUi.oauthConnector
    connectionUi.oauthItem?.let { item ->
        if (oauthConnector != null) {
            // Keyed on both ids, so the effect is disposed and recreated when either the item or
            // the connector changes, or when the surface closes.
            DisposableEffect(item.id, oauthConnector.id) { OAuthConnectionDisposable(item, oauthConnector, connectionUi) }
        }
        authorizationContent(item, Modifier.testTag("extension-store-authorization")) {
            // The OAuth state is cleared first, then Retry reloads the page so it reflects the
            // finished authorization.
            cancelOAuthConnection(connectionUi)
            store.dispatch(ExtensionStoreIntent.Retry)
        }
    }
    configurationItem?.let { item ->
        configurationContent(item, Modifier.testTag("extension-store-configuration")) {
            // The item is cleared before Retry, so the configuration content closes even if
            // reloading fails.
            configurationItem = null
            store.dispatch(ExtensionStoreIntent.Retry)
        }
    }

    // Each alert below is driven by a field on the surface holder, and its close callback clears
    // only that field.
    surfaceUi.desktopConnectionAlertItem?.let { item ->
        DesktopConnectionRequiredAlert(item.name) { surfaceUi.desktopConnectionAlertItem = null }
    }
    if (surfaceUi.cloudPhoneAlertVisible) {
        CloudPhonePersonalSpaceAlert(onAccept = { surfaceUi.cloudPhoneAlertVisible = false })
    }
    // The cloud phone device lookup above raises this flag when a pending quick add finds no
    // device.
    if (surfaceUi.cloudPhoneSetupAlertVisible) {
        CloudPhoneSetupAlert { surfaceUi.cloudPhoneSetupAlertVisible = false }
    }
    surfaceUi.enterpriseCloudPhoneDeletionMessage?.let { message ->
        EnterpriseCloudPhoneDeletionAlert(message) { surfaceUi.enterpriseCloudPhoneDeletionMessage = null }
    }
}
