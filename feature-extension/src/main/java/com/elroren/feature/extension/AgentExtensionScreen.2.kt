package com.elroren.feature.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Surface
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
import androidx.compose.ui.unit.dp

import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionProductBenefitChecker
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTheme
import com.elroren.web.contract.PresentedWebPageOpener

@Composable
fun AgentExtensionScreen(
    repository: ExtensionRepository,
    kind: ExtensionKind,
    agentId: String,
    canEdit: Boolean,
    cloudPhoneEnabled: Boolean = false,
    showHints: Boolean,
    deviceRepository: DeviceRepository? = null,
    icons: ExtensionStoreIcons,
    actionExecutionContract: ActionExecutionContract? = null,
    presentedWebPageOpener: PresentedWebPageOpener? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    nowMillis: () -> Long = { System.currentTimeMillis() },
    productBenefitChecker: ExtensionProductBenefitChecker,
    loadBenefitQuota: suspend () -> Int = { 0 },
    onOpenProductBenefitUpgrade: (UpgradeDialogRequest) -> Unit,
    onPreloadProductBenefitUpgrades: (Set<UpgradeDialogRequest>) -> Unit = {},
    onConnectionChanged: () -> Unit = {},
    onBack: () -> Unit,
    onUseAgent: (String, ExtensionSummary, ExtensionKind) -> Unit,
    onShowFeedback: (Boolean, String) -> Unit,
    onExtensionAdded: (String) -> Unit = {},
    onExtensionRemoved: (String) -> Unit = {},
    embeddedContent: @Composable (String, Modifier, @Composable () -> Unit) -> Unit = { _, modifier, content ->
        Box(modifier) { content() }
    },
) {
    val scope = rememberCoroutineScope()
    // Read on every recomposition. Because `now` is a remember key below, each new value rebuilds
    // the store, gates and resolver and resets the cloud-phone device state.
    val now = nowMillis()
    // A new callback instance for onExtensionAdded or onExtensionRemoved is also a key change, so
    // passing fresh lambdas rebuilds the store and drops its state.
    val store = remember(repository, kind, agentId, actionExecutionContract, transitionObserver, now, onExtensionAdded, onExtensionRemoved) {
        AgentExtensionStore(
            scope,
            repository,
            kind,
            agentId,
            actionExecutionContract = actionExecutionContract,
            transitionObserver = transitionObserver,
            nowMillis = nowMillis,
            onExtensionAdded = onExtensionAdded,
            onExtensionRemoved = onExtensionRemoved,
        )
    }
    val uiState by store.state.collectAsState()
    val gate = remember(productBenefitChecker, now) {
        ExtensionProductBenefitGate(scope, productBenefitChecker, nowMillis)
    }
    val resolver = remember(gate, now) {
        ExtensionBenefitPresentationResolver(gate, loadBenefitQuota)
    }
    // Effects and panel lambdas call the latest onShowFeedback without restarting the effect or
    // rebuilding the coordinator.
    val currentOnShowFeedback by rememberUpdatedState(onShowFeedback)
    val coordinator = rememberAgentExtensionConnectionCoordinator(
        agentId,
        repository,
        deviceRepository,
        kind,
        cloudPhoneEnabled,
        presentedWebPageOpener,
        actionExecutionContract,
        onConnectionChanged,
        currentOnShowFeedback,
    )
    val clickGate = remember(gate, now) {
        ExtensionProductBenefitClickGate(scope, gate, nowMillis)
    }
    // Keyed on store, so a rebuilt store clears any pending desktop-connection alert.
    var selectedSummary by remember(store) { mutableStateOf<ExtensionSummary?>(null) }
    // null until the device list has been checked
    var hasCloudPhoneDevice by remember(deviceRepository, now) { mutableStateOf<Boolean?>(null) }
    var upgradeInProgress by remember(deviceRepository, now) { mutableStateOf(false) }
    var enterpriseDeletionAlert by remember(store) { mutableStateOf<String?>(null) }

    // The device lookup is needed only for plugins with cloud phone enabled, and only when a
    // loaded list contains a cloud-phone item.
    val shouldCheckCloudPhoneDevice = cloudPhoneEnabled && kind == ExtensionKind.Plugin &&
        (uiState.content as? AgentExtensionContent.Loaded)?.items?.any { it.isCloudPhone } == true

    LaunchedEffect(deviceRepository, shouldCheckCloudPhoneDevice, now) {
        // Skips when a result is already known. If the lookup fails, the value stays null and is
        // retried only when a key changes.
        if (!shouldCheckCloudPhoneDevice || deviceRepository == null || hasCloudPhoneDevice != null) {
            return@LaunchedEffect
        }
        deviceRepository.getDeviceManagePageData().onSuccess { data ->
            hasCloudPhoneDevice = data.cloudDevices.any { it.isCloudPhoneDevice() }
        }
    }

    val candidateItems = (uiState.candidates as? AgentExtensionContent.Loaded)?.items ?: emptyList()
    // Upgrade preloads are requested only while the add panel is open; otherwise the source list
    // is empty.
    val preloadSources = candidateItems.takeIf { uiState.addPanelVisible }.orEmpty().map { summary ->
        ExtensionProductUpgradePreloadSource(summary, kind.name.lowercase(), "agent_extension")
    }
    ExtensionProductUpgradePreloadRequestsEffect(
        extensionProductUpgradePreloadRequests(preloadSources),
        onPreloadProductBenefitUpgrades,
    )

    // Restarts, and prefetches again, whenever the candidate list changes by equality.
    LaunchedEffect(gate, candidateItems) {
        gate.prefetch(candidateItems)
    }

    // Collects for the store's lifetime and forwards each effect as feedback through the latest
    // callback.
    LaunchedEffect(store) {
        store.effects.collect { effect ->
            currentOnShowFeedback(effect.success, effect.message)
        }
    }

    // The click gate is built on the gate, so it is disposed first, then the gate, the coordinator
    // and the store. Any key change disposes the old instances.
    DisposableEffect(store, coordinator, gate, clickGate) {
        onDispose {
            clickGate.dispose()
            gate.dispose()
            coordinator.dispose()
            store.dispose()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg2)
            .cozeStatusBarsPadding(),
    ) {
        AgentExtensionHeader(kind.agentExtensionSettingsTitle, icons, onBack)
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            when (val content = uiState.content) {
                AgentExtensionContent.Loading -> AgentExtensionLoading(kind)
                is AgentExtensionContent.Error -> AgentExtensionError(content.message) {
                    store.dispatch(AgentExtensionIntent.Refresh)
                }
                is AgentExtensionContent.Loaded -> {
                    // A loaded but empty list shows the empty state, not an empty LazyColumn.
                    if (content.items.isEmpty()) {
                        AgentExtensionEmpty(kind, icons)
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(horizontal = 16.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            items(content.items) { summary ->
                                AgentExtensionItem(
                                    summary = summary,
                                    kind = kind,
                                    icons = icons,
                                    cloudPhoneEnabled = cloudPhoneEnabled,
                                    hasCloudPhoneDevice = hasCloudPhoneDevice == true,
                                    upgradeInProgress = upgradeInProgress,
                                    embeddedContent = embeddedContent,
                                    onIntent = store::dispatch,
                                )
                            }
                        }
                    }
                }
            }
        }
        Surface(color = CozeTheme.colorScheme.bg2) {
            CozeButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 32.dp),
                size = ButtonSize.Large,
                onClick = { store.dispatch(AgentExtensionIntent.OpenAddPanel) },
            ) {
                AgentExtensionAddButtonLabel(kind)
            }
        }
    }

    if (uiState.addPanelVisible) {
        AgentExtensionAddPanel(
            kind,
            uiState.candidateScope,
            uiState.candidates,
            canEdit,
            showHints,
            uiState.mutationKey ?: clickGate.checkingItemId,
            icons,
            resolver,
            embeddedContent,
            { candidateScope: ExtensionScope ->
                store.dispatch(AgentExtensionIntent.ChangeCandidateScope(candidateScope))
            },
            {
                // Reloads the candidates for the scope currently selected in the panel.
                store.dispatch(AgentExtensionIntent.LoadCandidates(uiState.candidateScope))
            },
            { summary: ExtensionSummary ->
                clickGate.onClick(summary, onOpenProductBenefitUpgrade) {
                    coordinator.connect(
                        summary,
                        kind,
                        onDesktopConnectionRequired = { selectedSummary = summary },
                        onConnected = { store.dispatch(AgentExtensionIntent.Add(summary)) },
                        onFeedback = currentOnShowFeedback,
                    )
                }
            },
            { summary: ExtensionSummary ->
                if (coordinator.requiresDesktopConnection(summary)) {
                    selectedSummary = summary
                } else {
                    store.dispatch(AgentExtensionIntent.CloseAddPanel)
                    onUseAgent(agentId, summary, kind)
                }
            },
            {
                // Same disposal order as onDispose. The store is kept because the screen stays
                // open.
                clickGate.dispose()
                gate.dispose()
                coordinator.dispose()
                store.dispatch(AgentExtensionIntent.CloseAddPanel)
            },
        )
    }

    AgentExtensionConnectionSurfaces(coordinator, icons, embeddedContent)

    uiState.pendingMcpRiskItem?.let {
        McpAgentRiskConfirmationDialog(
            { store.dispatch(AgentExtensionIntent.ConfirmMcpRisk) },
            { store.dispatch(AgentExtensionIntent.DismissMcpRisk) },
        )
    }

    // The removal dialog needs both a selected item and the confirmation flag.
    uiState.moreItem?.let { moreItem ->
        if (uiState.removalConfirmationVisible) {
            AgentExtensionRemovalConfirmation(
                kind,
                moreItem,
                { store.dispatch(AgentExtensionIntent.ConfirmRemoval) },
                { store.dispatch(AgentExtensionIntent.DismissRemoval) },
            )
        }
    }

    selectedSummary?.let { summary ->
        DesktopConnectionRequiredAlert(summary.name) { selectedSummary = null }
    }

    enterpriseDeletionAlert?.let { message ->
        EnterpriseCloudPhoneDeletionAlert(message) { enterpriseDeletionAlert = null }
    }
}
