/*
 * Renders the page that lists the extensions bound to one agent, with an add panel for candidates,
 * and turns each user action into an intent for an AgentExtensionStore. The screen owns the store,
 * a product-benefit gate with its click gate, and a connection coordinator. These are rebuilt from
 * their remember keys and torn down together on dispose, and their state reaches the UI through
 * the store's state flow and its feedback effects. Adding runs a desktop-connection check, then a
 * benefit decision, then connect-and-bind, then an Add intent. Removing a cloud phone plugin first
 * checks the device list and may show an administrator alert instead of the store's confirmation.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionProductBenefitChecker
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.web.contract.PresentedWebPageOpener
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.sp
import com.elroren.domain.extension.ExtensionProductBenefitDecision
import com.elroren.domain.extension.McpConnectionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal const val AGENT_EXTENSION_LOADING_ROW_COUNT = 6

/**
 * Sizes of the square operation trigger drawn at the end of each bound row.
 */
private val OperationButtonRadius = 8.dp

private val OperationButtonSize = 32.dp

private val OperationButtonBorder = 1.dp

private val OperationButtonGlyphSize = 16.dp

/**
 * Sizes of the popup that holds the operation menu items; its width is fixed whatever the item
 * text.
 */
private val MenuWidth = 172.dp

private val MenuRadius = 10.dp

private val MenuBorder = 1.dp

private val MenuElevation = 8.dp

/**
 * Draws the ellipsis trigger for one row and, while expanded, a popup of menu items placed by
 * AgentExtensionPopupPositionProvider. A click toggles expansion, and a back press, an outside tap
 * or an item's onDismiss closes it.
 */
@Composable
private fun AgentExtensionOperationMenu(
    summary: ExtensionSummary,
    icons: ExtensionStoreIcons,
    operationEnabled: Boolean,
    removalVisuallyDisabled: Boolean,
    onEnabledChange: (Boolean) -> Unit,
    onUpgrade: () -> Unit,
    onRemove: () -> Unit,
) {
    // Keyed on the item id, so a slot that starts showing another extension comes back closed
    // instead of keeping the previous item's open state.
    var expanded by remember(summary.id) { mutableStateOf(false) }
    val density = LocalDensity.current
    // Pixel offsets used to place the popup next to the trigger button.
    val popupMarginPx = with(density) { 16.dp.roundToPx() }
    val popupTriggerSpacingPx = with(density) { 6.dp.roundToPx() }
    // Both offsets come from the current density, so the provider is rebuilt only when that
    // density changes their pixel size; at density 2.0 they are 32 px and 12 px.
    val popupPositionProvider = remember(popupMarginPx, popupTriggerSpacingPx) {
        AgentExtensionPopupPositionProvider(
            popupMarginPx,
            popupTriggerSpacingPx,
        )
    }

    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        // The fill darkens while the menu is open, so the trigger looks pressed as long as the
        // popup shows. When operationEnabled is false the trigger takes no clicks, so a closed
        // menu cannot be opened while a mutation runs.
        Box(
            modifier = Modifier
                .size(OperationButtonSize)
                .clip(RoundedCornerShape(OperationButtonRadius))
                .background(
                    if (expanded) {
                        CozeTheme.colorScheme.alphaBlack95
                    } else {
                        CozeTheme.colorScheme.bg1
                    },
                )
                .border(
                    width = OperationButtonBorder,
                    color = CozeTheme.colorScheme.alphaBlack90,
                    shape = RoundedCornerShape(OperationButtonRadius),
                )
                .semantics {
                    // The id makes each row's trigger tag distinct; for example, id abc gives
                    // agent_extension_operation_abc.
                    testTag = "agent_extension_operation_${summary.id}"
                }
                .cozeClickable(
                    enabled = operationEnabled,
                    color = CozeTheme.colorScheme.alphaBlack95,
                    onClick = {
                        expanded = !expanded
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icons.ellipsisVertical,
                contentDescription = null,
                tint = CozeTheme.colorScheme.text1,
                modifier = Modifier.size(OperationButtonGlyphSize),
            )
        }

        if (expanded) {
            // focusable lets the popup receive the back press that dismissOnBackPress needs; both
            // dismiss paths only reset expanded.
            Popup(
                popupPositionProvider = popupPositionProvider,
                onDismissRequest = {
                    expanded = false
                },
                properties = PopupProperties(
                    focusable = true,
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                ),
            ) {
                Surface(
                    modifier = Modifier.width(MenuWidth),
                    shape = RoundedCornerShape(MenuRadius),
                    color = CozeTheme.colorScheme.bg1,
                    border = BorderStroke(
                        width = MenuBorder,
                        color = CozeTheme.colorScheme.alphaBlack90,
                    ),
                    elevation = MenuElevation,
                ) {
                    // Gets onDismiss so an item can close the popup after running its action; the
                    // other callbacks pass through unchanged.
                    AgentExtensionOperationMenuItems(
                        summary = summary,
                        icons = icons,
                        operationEnabled = operationEnabled,
                        removalVisuallyDisabled = removalVisuallyDisabled,
                        onUpgrade = onUpgrade,
                        onRemove = onRemove,
                        onEnabledChange = onEnabledChange,
                        onDismiss = { expanded = false },
                    )
                }
            }
        }
    }
}

/**
 * Disposes four screen objects in a fixed order when any of them changes or the caller leaves
 * composition. The click gate's running check is cancelled before the benefit gate is closed, then
 * the coordinator and finally the store are closed.
 */
@Composable
private fun AgentExtensionDisposableEffect(
    productBenefitClickGate: ExtensionProductBenefitClickGate,
    productBenefitGate: ExtensionProductBenefitGate,
    connectionCoordinator: AgentExtensionConnectionCoordinator,
    store: AgentExtensionStore,
) {
    DisposableEffect(
        productBenefitClickGate,
        productBenefitGate,
        connectionCoordinator,
        store,
    ) {
        onDispose {
            productBenefitClickGate.cancel()
            productBenefitGate.close()
            connectionCoordinator.close()
            store.close()
        }
    }
}

/**
 * A fixed 54 dp bar with the back button at the start and the title centred across the full width,
 * so the title stays centred whatever the button's width.
 */
@Composable
private fun AgentExtensionHeader(
    title: String,
    icons: ExtensionStoreIcons,
    onBack: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .padding(horizontal = 8.dp),
    ) {
        IconButton(
            onClick = onBack,
            modifier = Modifier.align(Alignment.CenterStart),
        ) {
            // The back icon carries a spoken description so screen readers can announce the
            // button.
            Icon(
                imageVector = icons.chevronLeft,
                contentDescription = "返回",
            )
        }
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography
                .cssPx(fontSize = 17, lineHeight = 22)
                .copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * Owns every per-screen object and wires them together: store intents for list actions, the
 * benefit gates for adds, the coordinator for connections, and local states for the alerts. Most
 * parameters have no-op defaults, so a caller passes only the callbacks it handles.
 */
@Composable
fun AgentExtensionScreen(
    repository: ExtensionRepository,
    kind: ExtensionKind,
    agentId: String,
    // The add panel is shown while the screen's state asks for it, and loads no further page.
    canEdit: Boolean = true,
    cloudPhoneEnabled: Boolean = false,
    showHints: Boolean = false,
    // Taken for the caller's enterprise state, home navigation, core deletion and session panel
    // notices; this version of the page has no team management, delete-core or notice entry.
    enterpriseEnabled: Boolean = false,
    canManageSpaceExtensions: Boolean = false,
    enterpriseLoading: Boolean = false,
    deviceRepository: DeviceRepository? = null,
    icons: ExtensionStoreIcons,
    actionExecutionContract: ActionExecutionContract? = null,
    presentedWebPageOpener: PresentedWebPageOpener? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    nowMillis: () -> Long = { System.currentTimeMillis() },
    productBenefitChecker: ExtensionProductBenefitChecker,
    currentBenefitLevel: suspend () -> Int = { 0 },
    onOpenProductBenefitUpgrade: (UpgradeDialogRequest) -> Unit,
    onDialogArgumentsChanged: (Set<UpgradeDialogRequest>) -> Unit = {},
    onConnectionChanged: () -> Unit = {},
    onNavigateHome: () -> Unit = {},
    onBack: () -> Unit,
    onUseAgent: (String, ExtensionSummary, ExtensionKind) -> Unit = { _, _, _ -> },
    onConfirmDeleteCore: (String, ExtensionSummary, ExtensionKind) -> Unit = { _, _, _ -> },
    onShowFeedback: (Boolean, String) -> Unit,
    onGetSessionPanelNotice: (String) -> Unit = {},
    onSetSessionPanelNotice: (String) -> Unit = {},
    onExtensionAdded: (String) -> Unit = {},
    onExtensionRemoved: (String) -> Unit = {},
    extensionCacheSalt: () -> Long = { 0L },
    renderOptimizedImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit = { _, modifier, content ->
        Box(modifier) { content() }
    },
) {
    // The store, both gates and the removal guard launch their work in this scope, which is
    // cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Read once and kept across recompositions. `now` is a remember key below and keeps the same
    // value, so the store, gates, resolver and cloud-phone device state are not rebuilt by it.
    val now = remember { nowMillis() }
    // Rebuilt when any key changes, including the two callback lambdas compared by identity. A
    // caller that passes new lambda instances on each recomposition therefore gets a new store
    // each time, and the dispose effect below closes the old one. extensionCacheSalt is not a key,
    // so the store keeps the provider it was built with.
    val store = remember(repository, kind, agentId, actionExecutionContract, transitionObserver, now, onExtensionAdded, onExtensionRemoved) {
        AgentExtensionStore(
            scope,
            repository,
            kind,
            agentId,
            actionExecution = actionExecutionContract,
            transitionObserver = transitionObserver,
            accountGenerationProvider = extensionCacheSalt,
            onPluginAdded = onExtensionAdded,
            onPluginRemoved = onExtensionRemoved,
        )
    }
    // Every state change of the store recomposes this function, and the content, candidates, panel
    // and dialog flags below all come from this one snapshot.
    val uiState by store.state.collectAsState()
    // The gate gets the nowMillis function itself rather than the remembered now, so its own
    // timing reads a live clock.
    val gate = remember(productBenefitChecker, now) {
        ExtensionProductBenefitGate(scope, productBenefitChecker, nowMillis)
    }
    val resolver = remember(gate, now) {
        // currentBenefitLevel is not a key, so the resolver keeps the function that was passed
        // when it was built.
        ExtensionBenefitPresentationResolver(gate, currentBenefitLevel)
    }
    // Reading currentOnShowFeedback through the delegate fetches the latest callback on each
    // access, so the effect collector below calls the current one.
    val currentOnShowFeedbackState = rememberUpdatedState(onShowFeedback)
    val currentOnShowFeedback by currentOnShowFeedbackState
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
    // Keyed on the gate it wraps, so a new gate always brings a new click gate; the dispose effect
    // tears down the old pair.
    val clickGate = remember(gate, now) {
        ExtensionProductBenefitClickGate(scope, gate, nowMillis)
    }
    // Holds the item whose add needs a desktop connection. A non-null value shows the desktop
    // alert, and it resets whenever a new store is built.
    var selectedSummary by remember(store) { mutableStateOf<ExtensionSummary?>(null) }
    // null until the device list has been checked
    val hasCloudPhoneDeviceState = remember(deviceRepository, now) { mutableStateOf<Boolean?>(null) }
    var hasCloudPhoneDevice by hasCloudPhoneDeviceState
    // Passed to every row. While it is true, each row without a store mutation key counts itself
    // busy (see AgentExtensionItem).
    var upgradeInProgress by remember(deviceRepository, now) { mutableStateOf(false) }
    // Set while requestRemoval is fetching the device list, so repeated remove taps start at most
    // one fetch at a time.
    val removalGuardInProgress = remember(deviceRepository, now) { mutableStateOf(false) }
    // Message of the administrator alert. A non-null value shows
    // EnterpriseCloudPhoneDeletionAlert, and closing the alert sets it back to null.
    val enterpriseDeletionAlertState = remember(store) { mutableStateOf<String?>(null) }
    var enterpriseDeletionAlert by enterpriseDeletionAlertState

    // True only on the plugin page with cloud phone enabled, once the loaded list holds a cloud
    // phone item. While the list is loading or has failed it is false, so no device fetch starts.
    val shouldCheckCloudPhoneDevice = cloudPhoneEnabled && kind == ExtensionKind.Plugin &&
        (uiState.content as? AgentExtensionContent.Loaded)?.items?.any { it.isCloudPhone } == true

    LaunchedEffect(deviceRepository, shouldCheckCloudPhoneDevice, now) {
        // The effect restarts when shouldCheckCloudPhoneDevice first turns true, and a known
        // answer stops it, so it fetches at most once per key set. Only success writes the answer;
        // a failed fetch leaves null, so the removal path later fetches again.
        if (!shouldCheckCloudPhoneDevice || deviceRepository == null || hasCloudPhoneDevice != null) {
            return@LaunchedEffect
        }
        deviceRepository.getDeviceManagePageData().onSuccess { data ->
            hasCloudPhoneDevice = data.cloudDevices.any { it.isCloudPhoneDevice() }
        }
    }

    // Candidates count only once they are loaded; loading or error yields an empty list.
    val candidateItems = (uiState.candidates as? AgentExtensionContent.Loaded)?.items ?: emptyList()
    // Preload sources exist only while the add panel shows, and a hidden panel maps to an empty
    // list. Capability and position match the ones used for the real upgrade request; for example,
    // a kind named Plugin gives capability plugin.
    val preloadSources = candidateItems.takeIf { uiState.addPanelVisible }.orEmpty().map { summary ->
        ExtensionProductUpgradePreloadSource(summary, kind.name.lowercase(), "agent_extension")
    }
    ExtensionProductUpgradePreloadRequestsEffect(
        extensionProductUpgradePreloadRequests(preloadSources),
        onDialogArgumentsChanged,
    )

    // Restarts whenever the candidate list is no longer equal to the last one, prefetching
    // decisions for the new candidates. It runs whether or not the add panel is open.
    LaunchedEffect(gate, candidateItems) {
        gate.prefetch(candidateItems)
    }

    LaunchedEffect(store) {
        // Collects for the life of the store; a new store restarts collection on its own effects
        // flow.
        store.effects.collect { effect ->
            when (effect) {
                is AgentExtensionEffect.Feedback -> currentOnShowFeedback(effect.isError, effect.message)
            }
        }
    }

    DisposableEffect(store, coordinator, gate, clickGate) {
        // The click gate is cancelled before the benefit gate it wraps is closed, then the
        // coordinator and the store are closed. A change in any one key tears down all four
        // current objects.
        onDispose {
            clickGate.cancel()
            gate.close()
            coordinator.close()
            store.close()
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
            // Loading shows placeholder rows, Error offers a retry that dispatches Retry, and an
            // empty loaded list shows the empty state instead of the list.
            when (val content = uiState.content) {
                AgentExtensionContent.Loading -> AgentExtensionLoading(kind)
                is AgentExtensionContent.Error -> AgentExtensionError(content.message) {
                    store.dispatch(AgentExtensionIntent.Retry)
                }
                is AgentExtensionContent.Loaded -> {
                    if (content.items.isEmpty()) {
                        AgentExtensionEmpty(kind, icons)
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(horizontal = 16.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // An unknown device answer (null) counts as no device, so a row only
                            // looks removal-disabled after a fetch has found a cloud phone device.
                            items(content.items) { summary ->
                                AgentExtensionItem(
                                    summary = summary,
                                    kind = kind,
                                    icons = icons,
                                    cloudPhoneEnabled = cloudPhoneEnabled,
                                    hasCloudPhoneDevice = hasCloudPhoneDevice == true,
                                    upgradeInProgress = upgradeInProgress,
                                    mutationKey = uiState.mutationKey,
                                    embeddedContent = renderOptimizedImage,
                                    onIntent = { intent ->
                                        // Removal goes through the cloud-phone device guard, which
                                        // opens the item in the store itself.
                                        when (intent) {
                                            is AgentExtensionIntent.OpenMore -> Unit
                                            // The row sends OpenMore and then
                                            // RequestRemoveMoreItem. The first is dropped above,
                                            // and this second one starts the device guard with
                                            // this row's summary. Every other intent, such as
                                            // SetEnabled or Upgrade, goes straight to the store.
                                            AgentExtensionIntent.RequestRemoveMoreItem -> requestRemoval(
                                                checkCloudPhone = cloudPhoneEnabled,
                                                kind = kind,
                                                repository = deviceRepository,
                                                scope = scope,
                                                store = store,
                                                hasCloudPhoneDevice = hasCloudPhoneDeviceState,
                                                enterpriseCloudPhoneDeletionMessage = enterpriseDeletionAlertState,
                                                currentFeedback = currentOnShowFeedbackState,
                                                cloudPhoneDeletionGuardInProgress = removalGuardInProgress,
                                                summary = summary,
                                            )
                                            else -> store.dispatch(intent)
                                        }
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
        Surface(color = CozeTheme.colorScheme.bg2) {
            // Always shown below the list, whatever the content state; a tap asks the store to
            // open the add panel.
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
        // Arguments are positional. The busy id prefers the store's running mutation and otherwise
        // the item whose benefit check the click gate is running, so the panel gets at most one
        // id.
        AgentExtensionAddPanel(
            kind,
            uiState.candidateScope,
            uiState.candidates,
            canEdit,
            showHints,
            uiState.mutationKey ?: clickGate.checkingItemId,
            icons,
            resolver,
            { url: String?, imageModifier: Modifier, fallback: @Composable () -> Unit -> renderOptimizedImage(url.orEmpty(), imageModifier, fallback) },
            { candidateScope: ExtensionScope ->
                store.dispatch(AgentExtensionIntent.SelectScope(candidateScope))
            },
            {
                // Sends the scope that is already selected, using the same SelectScope intent as a
                // change to a new scope.
                store.dispatch(AgentExtensionIntent.SelectScope(uiState.candidateScope))
            },
            { summary: ExtensionSummary ->
                if (summary.requiresDesktopConnection()) {
                    selectedSummary = summary
                } else {
                    addWithProductBenefit(clickGate, coordinator, onOpenProductBenefitUpgrade, kind, store, currentOnShowFeedbackState, summary)
                }
            },
            { summary: ExtensionSummary ->
                if (summary.requiresDesktopConnection()) {
                    // The same desktop check applies here. Otherwise the panel is closed before
                    // onUseAgent gets the agent id, the item and the kind.
                    selectedSummary = summary
                } else {
                    store.dispatch(AgentExtensionIntent.CloseAddPanel)
                    onUseAgent(agentId, summary, kind)
                }
            },
            {
                // Cancelling stops any running benefit check and connection flow before the panel
                // closes.
                cancelAddPanel(clickGate, gate, coordinator, store)
            },
        )
    }

    // Adapts the nullable fallback of the connection surfaces to the non-null one that
    // renderOptimizedImage takes; a null fallback draws nothing.
    AgentExtensionConnectionSurfaces(coordinator, icons) { url, imageModifier, fallback -> renderOptimizedImage(url, imageModifier) { fallback?.invoke() } }

    uiState.pendingMcpRiskItem?.let {
        // Shown while the store holds an MCP item waiting for risk consent. The item itself is not
        // passed, and both buttons only dispatch intents.
        McpAgentRiskConfirmationDialog(
            { store.dispatch(AgentExtensionIntent.ConfirmMcpRiskAdd) },
            { store.dispatch(AgentExtensionIntent.CancelMcpRiskAdd) },
        )
    }

    uiState.moreItem?.let { moreItem ->
        if (uiState.removalConfirmationVisible) {
            // The confirmation needs both the store's more-sheet item and its confirmation flag.
            AgentExtensionRemovalConfirmation(
                kind,
                moreItem,
                { store.dispatch(AgentExtensionIntent.ConfirmRemoveMoreItem) },
                { store.dispatch(AgentExtensionIntent.CancelRemoveMoreItem) },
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

/**
 * A row of at least 94 dp: the avatar, a text column that takes the remaining width, and the
 * operation menu at the end. It keeps no state of its own, and every action leaves through the
 * three callbacks.
 */
@Composable
internal fun AgentBoundExtensionRow(
    kind: ExtensionKind,
    summary: ExtensionSummary,
    icons: ExtensionStoreIcons,
    mutationKey: String?,
    removalVisuallyDisabled: Boolean,
    renderExtensionImage: (@Composable (iconKey: String, modifierForImage: Modifier, placeholder: @Composable () -> Unit) -> Unit),
    onEnabledChange: (Boolean) -> Unit,
    onUpgrade: () -> Unit,
    onRequestRemove: () -> Unit,
) {
    // Only plugins with an update get the badge; MCP items never show it.
    val showAgentPluginUpdateBadge = shouldShowAgentPluginUpdateBadge(
        kind = kind,
        updateAvailable = summary.updateAvailable,
    )
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 94.dp),
        shape = RoundedCornerShape(12.dp),
        color = CozeTheme.colorScheme.bg1,
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Plugins get a brand tint from the summary's seed, and other kinds draw untinted. MCP
            // items fall back to the plug icon and every other kind to the puzzle icon.
            ExtensionAvatar(
                summary = summary,
                size = 56.dp,
                icons = icons,
                tint = if (kind == ExtensionKind.Plugin) {
                    pluginBrandColor(summary.pluginBrandColorSeed())
                } else {
                    null
                },
                placeholderIcon = if (kind == ExtensionKind.Mcp) icons.plug else icons.puzzle,
                renderExtensionImage = renderExtensionImage,
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // weight(1f, fill = false) lets a long name shrink and ellipsize so the badge
                    // stays on the row, while a short name keeps the badge right after it.
                    Text(
                        text = summary.name,
                        modifier = Modifier.weight(1f, fill = false),
                        color = CozeTheme.colorScheme.text1,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                    if (showAgentPluginUpdateBadge) {
                        Icon(
                            imageVector = icons.circleArrowUp,
                            contentDescription = "${summary.name} 有新版本",
                            modifier = Modifier.size(14.dp),
                            tint = CozeTheme.colorScheme.transGreen100,
                        )
                    }
                }
                // A blank description, including one of only spaces, shows the fixed placeholder
                // text.
                Text(
                    text = summary.description.ifBlank { "暂无介绍" },
                    color = CozeTheme.colorScheme.text5,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = CozeTokens.Typography.mini13,
                )
                // Only MCP rows add the metadata line below the description.
                if (kind == ExtensionKind.Mcp) {
                    AgentMcpMetadata(summary = summary)
                }
            }
            // The operations are enabled only while no mutation runs (mutationKey is null);
            // removalVisuallyDisabled only affects how the remove action looks.
            AgentExtensionOperationMenu(
                summary = summary,
                icons = icons,
                operationEnabled = mutationKey == null,
                removalVisuallyDisabled = removalVisuallyDisabled,
                onEnabledChange = onEnabledChange,
                onUpgrade = onUpgrade,
                onRemove = onRequestRemove,
            )
        }
    }
}

/**
 * One bound extension of the agent. Its menu switches it on or off, updates it and asks for its
 * removal through the store; while an upgrade runs the row counts as busy.
 */
@Composable
internal fun AgentExtensionItem(
    summary: ExtensionSummary,
    kind: ExtensionKind,
    icons: ExtensionStoreIcons,
    cloudPhoneEnabled: Boolean,
    hasCloudPhoneDevice: Boolean,
    upgradeInProgress: Boolean,
    mutationKey: String?,
    embeddedContent: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    onIntent: (AgentExtensionIntent) -> Unit,
) {
    // The store's mutation key wins. With no key, a running upgrade makes the row use its own id;
    // for example, a null key with upgradeInProgress true gives summary.id, which disables this
    // row's operations. A remove request sends OpenMore before RequestRemoveMoreItem.
    AgentBoundExtensionRow(
        kind = kind,
        summary = summary,
        icons = icons,
        mutationKey = mutationKey ?: summary.id.takeIf { upgradeInProgress },
        // A cloud phone plugin on its last agent cannot be removed while its device exists.
        removalVisuallyDisabled = cloudPhoneEnabled && hasCloudPhoneDevice &&
            shouldDeleteCloudPhonePluginOnAgentRemoval(kind, summary),
        renderExtensionImage = embeddedContent,
        onEnabledChange = { enabled -> onIntent(AgentExtensionIntent.SetEnabled(summary, enabled)) },
        onUpgrade = { onIntent(AgentExtensionIntent.Upgrade(summary)) },
        onRequestRemove = {
            onIntent(AgentExtensionIntent.OpenMore(summary))
            onIntent(AgentExtensionIntent.RequestRemoveMoreItem)
        },
    )
}

// Removing the cloud phone plugin is blocked while a cloud phone device still exists;
// the device list is loaded once and cached in hasCloudPhoneDevice.
internal fun requestRemoval(
    checkCloudPhone: Boolean,
    kind: ExtensionKind,
    repository: DeviceRepository?,
    scope: CoroutineScope,
    store: AgentExtensionStore,
    hasCloudPhoneDevice: MutableState<Boolean?>,
    enterpriseCloudPhoneDeletionMessage: MutableState<String?>,
    currentFeedback: State<(Boolean, String) -> Unit>,
    cloudPhoneDeletionGuardInProgress: MutableState<Boolean>,
    summary: ExtensionSummary,
) {
    // Only the last-agent cloud phone plugin case takes the guarded path; every other item goes
    // straight to the store's confirmation at the end.
    if (
        checkCloudPhone &&
        shouldDeleteCloudPhonePluginOnAgentRemoval(
            kind = kind,
            item = summary,
        )
    ) {
        // A cached true blocks the removal at once with the administrator alert. A cached false
        // refetches below just like an unknown answer, so a device added since the last check is
        // seen.
        if (hasCloudPhoneDevice.value == true) {
            applyRemoval(
                summary = summary,
                enterpriseCloudPhoneDeletionMessage = enterpriseCloudPhoneDeletionMessage,
                showConfirmAgain = true,
                requestRemoval = store,
            )
        } else {
            // With no repository there is no answer, so the removal is refused with an error
            // message instead of going ahead.
            if (repository == null) {
                currentFeedback.value(true, "云手机设备状态暂不可用，请稍后重试。")
                return
            }
            // A fetch that is already running absorbs this tap, and that fetch's result decides
            // the outcome.
            if (cloudPhoneDeletionGuardInProgress.value) {
                return
            }
            cloudPhoneDeletionGuardInProgress.value = true
            // The cached answer is written before applyRemoval, so the rows also redraw with the
            // new removal look. Success with no cloud phone device opens the normal confirmation,
            // success with one shows the alert, and failure only shows the error.
            scope.launch {
                try {
                    repository.getDeviceManagePageData().fold(
                        onSuccess = { pageData ->
                            val cloudDevices = pageData.cloudDevices
                            hasCloudPhoneDevice.value = cloudDevices.any { it.isCloudPhoneDevice() }
                            applyRemoval(
                                summary = summary,
                                enterpriseCloudPhoneDeletionMessage = enterpriseCloudPhoneDeletionMessage,
                                showConfirmAgain = hasCloudPhoneDevice.value == true,
                                requestRemoval = store,
                            )
                        },
                        onFailure = {
                            currentFeedback.value(true, "云手机设备状态暂不可用，请稍后重试。")
                        },
                    )
                } finally {
                    // Cleared in finally, so a failed or cancelled fetch does not leave later taps
                    // absorbed.
                    cloudPhoneDeletionGuardInProgress.value = false
                }
            }
        }
        return
    }
    openRemovalConfirmation(
        store = store,
        summary = summary,
    )
}

// The store confirms removal of its more-sheet item, so the item is opened there first; the
// intents run in order.
private fun openRemovalConfirmation(
    store: AgentExtensionStore,
    summary: ExtensionSummary,
) {
    store.dispatch(AgentExtensionIntent.OpenMore(summary))
    store.dispatch(AgentExtensionIntent.RequestRemoveMoreItem)
}

/**
 * Picks one of the guard's two outcomes. True sets the administrator message, which the screen
 * shows as an alert, and leaves the store untouched; false opens the store's usual confirmation.
 */
private fun applyRemoval(
    summary: ExtensionSummary,
    enterpriseCloudPhoneDeletionMessage: MutableState<String?>,
    showConfirmAgain: Boolean,
    requestRemoval: AgentExtensionStore,
) {
    if (showConfirmAgain) {
        enterpriseCloudPhoneDeletionMessage.value =
            "企业云手机由管理员统一管理。请先在管理后台删除或回收云手机后，再移除最后一个 Agent 的云手机插件。"
    } else {
        openRemovalConfirmation(
            store = requestRemoval,
            summary = summary,
        )
    }
}

private fun addWithProductBenefit(
    productBenefitClickGate: ExtensionProductBenefitClickGate,
    connectionCoordinator: AgentExtensionConnectionCoordinator,
    openUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    kind: ExtensionKind,
    store: AgentExtensionStore,
    currentFeedback: State<(Boolean, String) -> Unit>,
    summary: ExtensionSummary,
) {
    // The click gate runs the benefit check for this summary and passes the decision to
    // addWithProductBenefitDecision.
    productBenefitClickGate.run(summary) { decision ->
        addWithProductBenefitDecision(
            connectionCoordinator = connectionCoordinator,
            summary = summary,
            openUpgradeDialog = openUpgradeDialog,
            kind = kind,
            requestAdd = store,
            currentFeedback = currentFeedback,
            decision = decision,
        )
    }
}

/**
 * Allowed connects and binds, then dispatches Add with the item the coordinator hands back rather
 * than the clicked summary. UpgradeRequired opens the upgrade dialog with the same capability and
 * position the preload used. Failed shows the decision's message as an error.
 */
private fun addWithProductBenefitDecision(
    connectionCoordinator: AgentExtensionConnectionCoordinator,
    summary: ExtensionSummary,
    openUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    kind: ExtensionKind,
    requestAdd: AgentExtensionStore,
    currentFeedback: State<(Boolean, String) -> Unit>,
    decision: ExtensionProductBenefitDecision,
) {
    when (decision) {
        ExtensionProductBenefitDecision.Allowed -> {
            connectionCoordinator.connectThenBind(summary) { connectedItem ->
                addConnectedItem(
                    requestAdd = requestAdd,
                    connectedItem = connectedItem,
                )
            }
        }
        is ExtensionProductBenefitDecision.UpgradeRequired -> {
            openUpgradeDialog(
                extensionProductUpgradeRequest(
                    item = summary,
                    benefit = decision.benefit,
                    capability = kind.name.lowercase(),
                    position = "agent_extension",
                ),
            )
        }
        is ExtensionProductBenefitDecision.Failed -> {
            currentFeedback.value(true, decision.message)
        }
    }
}

private fun addConnectedItem(
    requestAdd: AgentExtensionStore,
    connectedItem: ExtensionSummary,
) {
    requestAdd.dispatch(AgentExtensionIntent.Add(connectedItem))
}

private fun retryAgentExtension(
    requestRetry: AgentExtensionStore,
) {
    // Sends the same Retry intent that the error view dispatches.
    requestRetry.dispatch(AgentExtensionIntent.Retry)
}

private fun selectScope(
    requestSelectScope: AgentExtensionStore,
    scope: ExtensionScope,
) {
    requestSelectScope.dispatch(AgentExtensionIntent.SelectScope(scope))
}

private fun selectCandidateScope(
    requestSelectScope: AgentExtensionStore,
    currentState: State<AgentExtensionState>,
) {
    // Reads the scope from the state at call time, so it resends whichever scope is current then.
    requestSelectScope.dispatch(AgentExtensionIntent.SelectScope(currentState.value.candidateScope))
}

/**
 * Uses the same branching as the add panel's item callback in AgentExtensionScreen, with the
 * desktop target passed as a MutableState.
 */
internal fun handleItemClick(
    desktopConnectionTarget: MutableState<ExtensionSummary?>,
    productBenefitClickGate: ExtensionProductBenefitClickGate,
    connectionCoordinator: AgentExtensionConnectionCoordinator,
    openUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    kind: ExtensionKind,
    store: AgentExtensionStore,
    currentFeedback: State<(Boolean, String) -> Unit>,
    item: ExtensionSummary,
) {
    if (item.requiresDesktopConnection()) {
        desktopConnectionTarget.value = item
    } else {
        addWithProductBenefit(
            productBenefitClickGate = productBenefitClickGate,
            connectionCoordinator = connectionCoordinator,
            openUpgradeDialog = openUpgradeDialog,
            kind = kind,
            store = store,
            currentFeedback = currentFeedback,
            summary = item,
        )
    }
}

/**
 * Unlike handleItemClick, it runs no benefit check and dispatches no Add intent. After
 * connect-and-bind it closes the panel and reports the connected item to onAdded with spaceId.
 */
private fun handleAddClick(
    desktopConnectionTarget: MutableState<ExtensionSummary?>,
    connectionCoordinator: AgentExtensionConnectionCoordinator,
    store: AgentExtensionStore,
    onAdded: (String, ExtensionSummary, ExtensionKind) -> Unit,
    spaceId: String,
    kind: ExtensionKind,
    item: ExtensionSummary,
) {
    if (item.requiresDesktopConnection()) {
        desktopConnectionTarget.value = item
    } else {
        connectionCoordinator.connectThenBind(item) { connectedItem ->
            addConnectedAndNotify(
                requestAdd = store,
                onAdded = onAdded,
                spaceId = spaceId,
                kind = kind,
                connectedItem = connectedItem,
            )
        }
    }
}

private fun addConnectedAndNotify(
    requestAdd: AgentExtensionStore,
    onAdded: (String, ExtensionSummary, ExtensionKind) -> Unit,
    spaceId: String,
    kind: ExtensionKind,
    connectedItem: ExtensionSummary,
) {
    // The panel is asked to close before the caller is told, so onAdded runs after CloseAddPanel
    // has been dispatched.
    requestAdd.dispatch(AgentExtensionIntent.CloseAddPanel)
    onAdded(spaceId, connectedItem, kind)
}

private fun cancelAddPanel(
    productBenefitClickGate: ExtensionProductBenefitClickGate,
    productBenefitGate: ExtensionProductBenefitGate,
    connectionCoordinator: AgentExtensionConnectionCoordinator,
    store: AgentExtensionStore,
) {
    // Work is stopped before the panel is hidden: first the click gate's running check, then the
    // gate's pending work, then any connection flow, and last the store's CloseAddPanel.
    productBenefitClickGate.cancel()
    productBenefitGate.cancelPending()
    connectionCoordinator.dismiss()
    store.dispatch(AgentExtensionIntent.CloseAddPanel)
}

private fun confirmMcpRiskAdd(
    requestConfirmRiskAdd: AgentExtensionStore,
) {
    // Each of these helpers sends one fixed intent, the same ones the screen's dialogs dispatch
    // inline.
    requestConfirmRiskAdd.dispatch(AgentExtensionIntent.ConfirmMcpRiskAdd)
}

private fun cancelMcpRiskAdd(
    requestCancelRiskAdd: AgentExtensionStore,
) {
    requestCancelRiskAdd.dispatch(AgentExtensionIntent.CancelMcpRiskAdd)
}

private fun confirmRemoveMoreItem(
    requestConfirmRemove: AgentExtensionStore,
) {
    requestConfirmRemove.dispatch(AgentExtensionIntent.ConfirmRemoveMoreItem)
}

private fun cancelRemoveMoreItem(
    requestCancelRemove: AgentExtensionStore,
) {
    requestCancelRemove.dispatch(AgentExtensionIntent.CancelRemoveMoreItem)
}

private fun clearDesktopConnectionTarget(
    desktopConnectionTarget: MutableState<ExtensionSummary?>,
) {
    // Clearing the target or the message hides the matching alert.
    desktopConnectionTarget.value = null
}

private fun clearEnterpriseMessage(
    enterpriseCloudPhoneDeletionMessage: MutableState<String?>,
) {
    enterpriseCloudPhoneDeletionMessage.value = null
}

/**
 * Only ReconnectRequired shows the tag; every other status, and null, hides it.
 */
internal fun shouldShowAgentMcpConnectionStatusTag(
    status: McpConnectionStatus?,
): Boolean =
    status == McpConnectionStatus.ReconnectRequired

internal fun agentMcpSourceLabel(
    item: ExtensionSummary,
): String? {
    // The provider is trimmed and lowercased before matching, so " Public " matches public. Each
    // group of values maps to one fixed label.
    val provider = item.provider.trim().lowercase()
    when (provider) {
        "custom", "private" -> return "我创建的"
        "enterprise", "enterprise_store" -> return "企业商店"
        "official_store", "public" -> return "MCP 商店"
    }
    // The fallback is sourceLabel, or the untouched provider when sourceLabel is blank, then
    // trimmed. For example, a blank sourceLabel with provider " Acme " gives Acme, and both blank
    // gives null.
    return item.sourceLabel
        .ifBlank { item.provider }
        .trim()
        .takeIf(String::isNotBlank)
}

@Composable
internal fun AgentMcpReconnectStatusTag() {
    // A pill holding a small dot and the reconnect label, both drawn in the warning colours.
    Surface(
        shape = CircleShape,
        color = ExtensionTheme.mcpAgentWarningBackground,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 7.dp, vertical = 3.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(ExtensionTheme.mcpAgentWarningText),
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = MCP_STATUS_RECONNECT_REQUIRED_LABEL,
                color = ExtensionTheme.mcpAgentWarningText,
                fontSize = 12.sp,
                lineHeight = 16.sp,
            )
        }
    }
}

internal fun shouldShowAgentPluginUpdateBadge(
    kind: ExtensionKind,
    updateAvailable: Boolean,
): Boolean =
    kind == ExtensionKind.Plugin && updateAvailable

/**
 * Market always comes first; Team is appended only when showTeamScope is true.
 */
internal fun agentExtensionScopes(
    showTeamScope: Boolean,
): List<ExtensionScope> =
    if (showTeamScope) {
        listOf(
            ExtensionScope.Market,
            ExtensionScope.Team,
        )
    } else {
        listOf(ExtensionScope.Market)
    }

/**
 * Builds a semantics block that marks the node as a button and puts the item's name at the end of
 * its description.
 */
private fun operationMenuSemantics(
    summary: ExtensionSummary,
): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = "更多操作：${summary.name}"
    role = Role.Button
}

/**
 * These helpers only write the given state; any composable that reads it recomposes.
 */
private fun openOperationMenu(operationMenuOpen: MutableState<Boolean>) {
    operationMenuOpen.value = true
}

private fun closeOperationMenu(operationMenuOpen: MutableState<Boolean>) {
    operationMenuOpen.value = false
}

private fun closeAddPanel(
    addPanelVisible: MutableState<Boolean>,
) {
    addPanelVisible.value = false
}

/**
 * Describes the loading state, including the kind's title, for accessibility services.
 */
private fun loadingSemantics(
    kind: ExtensionKind,
): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = "正在加载 Agent ${kind.agentExtensionTitle}"
}
