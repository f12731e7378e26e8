/*
 * Shows the channel management page for one agent and drives channel authorization from it. A
 * per-page store owner is created from the repository, an actor and any cached channel list, and
 * is disposed when it is replaced or leaves composition. Query snapshots and coordinator events
 * are dispatched into the store, and the store's effects close sheets and dialogs. Which sheet or
 * dialog is open lives in local state that each holds the target channel. WeChat uses a QR dialog
 * driven by the coordinator's state, and every other channel uses an authorization sheet that
 * calls authorizeFeishu.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.bytedance.kmp.klay.ui.Klay
import com.elroren.domain.device.AgentChannel
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.query.DataQueryActivationSignal
import com.elroren.domain.query.QueryState
import com.elroren.ui.components.qrcode.rememberCozeQrCodePngEncoder

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * A blank clawId leaves the page without a query, makes auto-authorization do nothing, and turns
 * list actions into a MissingAgentId intent. When readOnly is true, both authorize paths return
 * before they reach the coordinator.
 */
@Composable
fun ChannelScreen(
    clawId: String,
    autoAuthorizeChannel: String? = null,
    readOnly: Boolean,
    deviceRepository: DeviceRepository,
    icons: AgentChannelIcons,
    onAuthorizeLark: suspend (channel: String, args: List<String>) -> Result<String>,
    authorizationCoordinator: ChannelAuthorizationCoordinator,
    onSaveWechatQrCode: suspend (agentId: String) -> Result<Unit>,
    technicalReporter: AgentTechnicalReporter = AgentTechnicalReporter.None,
    productTrackingReporter: AgentChannelProductTrackingReporter = NoopAgentChannelProductTrackingReporter,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    channelImageContent: @Composable (String, Modifier, @Composable () -> Unit) -> Unit = { _, _, fallback -> fallback() },
    onBack: () -> Unit,
    queryActivation: DataQueryActivationSignal? = null,
) {
    Klay(ChannelPageKey(clawId)) {
        val scope = rememberCoroutineScope()
        val authorizationState = authorizationCoordinator.state.collectAsState()
        val qrCodePngEncoder = rememberCozeQrCodePngEncoder()
        // The actor is remembered only by repository and reporter, so it reads the latest
        // authorize callback through this holder instead of capturing the first lambda.
        val latestOnAuthorizeLark = rememberUpdatedState(onAuthorizeLark)
        val latestOnShowFeedback = rememberUpdatedState(onShowFeedback)
        val actor = remember(deviceRepository, productTrackingReporter) {
            DefaultChannelActor(
                repository = deviceRepository,
                authorizeLark = { channel, args -> latestOnAuthorizeLark.value(channel, args) },
                productTrackingReporter = productTrackingReporter,
            )
        }
        // A blank clawId gives a null query, so the query effect below has nothing to observe.
        val query = remember(deviceRepository, clawId) {
            deviceRepository.takeIf { clawId.isNotBlank() }
                ?.getAgentChannelsQuery(clawId)
        }
        // The store is seeded from the query's current snapshot when it already has data, with
        // loading false. With no cached data the value is null.
        val initialState = remember(deviceRepository, clawId) {
            deviceRepository.getAgentChannelsQuery(clawId)
                ?.current()
                ?.data
                ?.let { ChannelUiState(it, false) }
        }
        // A change in any key builds a new owner, and the DisposableEffect below disposes the
        // previous one.
        val owner = remember(
            scope,
            clawId,
            actor,
            initialState,
        ) {
            createChannelStoreOwner(
                scope = scope,
                clawId = clawId,
                actor = actor,
                initialState = initialState,
            )
        }
        DisposableEffect(owner) {
            onDispose { owner.dispose() }
        }
        val store = owner.store
        // States without data are ignored. A stale cached list is dispatched with isFresh false,
        // and a fresh result with isFresh true.
        val onQuery = remember(store) {
            { state: QueryState<List<AgentChannel>> ->
                state.data?.let { channels ->
                    store.dispatch(
                        ChannelIntent.QuerySnapshot(
                            channels = channels,
                            isFresh = !state.isStale,
                        )
                    )
                }
                // The explicit Unit fixes the lambda's return type regardless of what the let
                // expression yields.
                Unit
            }
        }
        AgentDataQueryEffect(
            query = query,
            signal = queryActivation,
            onState = onQuery,
        )
        val state by store.state.collectAsState()
        // The skeleton choice depends on the loading flag and on whether any channel is already
        // present.
        val shouldShowSkeleton = shouldShowAgentPageLoadingSkeleton(
            loading = state.loading,
            contentReady = state.channels.isNotEmpty(),
        )
        // Each of these four holders keeps the channel whose overlay is open, and null closes that
        // overlay.
        var pendingAuthorization by remember { mutableStateOf<AgentChannel?>(null) }
        var pendingManagement by remember { mutableStateOf<AgentChannel?>(null) }
        var wechatAuthorizationChannel by remember { mutableStateOf<AgentChannel?>(null) }
        var pendingAuthorizationCancellation by remember { mutableStateOf<AgentChannel?>(null) }
        // Keyed by clawId and the requested channel, so a new agent or a new request can be
        // handled again.
        val autoAuthorizeHandled = remember(clawId, autoAuthorizeChannel) { mutableStateOf(false) }
        // Collection restarts when the store or the feedback callback changes.
        LaunchedEffect(
            store,
            onShowFeedback,
            productTrackingReporter,
        ) {
            store.effects.collect { event ->
                when (event) {
                    is ChannelEffect.ShowFeedback -> onShowFeedback(event.kind, event.message)
                    // A finished authorization closes its sheet and the WeChat QR dialog.
                    is ChannelEffect.AuthorizationSucceeded -> {
                        pendingAuthorization = null
                        wechatAuthorizationChannel = null
                    }
                    // A finished cancellation closes its dialog and the management sheet.
                    is ChannelEffect.AuthorizationCancelled -> {
                        pendingAuthorizationCancellation = null
                        pendingManagement = null
                    }
                }
            }
        }
        LaunchedEffect(authorizationCoordinator, store) {
            // Coordinator events for this page are forwarded into the store. Collection restarts
            // if either the coordinator or the store instance changes.
            authorizationCoordinator.events.collect(ChannelAuthorizationEventCollector(clawId, store))
        }
        // Keyed on loading and channels so that a request arriving before the list has loaded is
        // retried once the list arrives. The state lambda reads the latest collected value.
        LaunchedEffect(
            state.loading,
            state.channels,
            autoAuthorizeChannel,
            readOnly,
        ) {
            autoAuthorizeEffect(
                readOnly = readOnly,
                requestedChannel = autoAuthorizeChannel,
                handled = autoAuthorizeHandled,
                state = { state },
                coordinator = authorizationCoordinator,
                agentId = clawId,
                openWechat = { channel ->
                    openWechatAuthorization(
                        readOnly = readOnly,
                        coordinator = authorizationCoordinator,
                        clawId = clawId,
                        setWechatChannel = { wechatAuthorizationChannel = it },
                        actor = actor,
                        onShowFeedback = latestOnShowFeedback,
                        channel = channel,
                    )
                },
                openAuthorizationSheet = { pendingAuthorization = it },
            )
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsPageBackground),
            contentAlignment = Alignment.TopStart,
        ) {
            ChannelScaffold(
                icons = icons,
                title = "渠道管理",
                onBack = onBack,
            ) {
                channelContent(
                    shouldShowSkeleton = shouldShowSkeleton,
                    state = state,
                    store = store,
                    icons = icons,
                    readOnly = readOnly,
                    channelImageContent = channelImageContent,
                    agentId = clawId,
                    coordinator = authorizationCoordinator,
                    actor = actor,
                    onShowFeedback = latestOnShowFeedback,
                    productTrackingReporter = productTrackingReporter,
                    setPendingManagement = { pendingManagement = it },
                    setWechatAuthorizationChannel = { wechatAuthorizationChannel = it },
                    setPendingAuthorizationCancellation = {
                        pendingAuthorizationCancellation =
                            it
                    },
                    setPendingAuthorization = { pendingAuthorization = it },
                )
            }
        }
        // The sheet's spinner follows the coordinator's state for this agent and channel, not the
        // store. Dismissing it tells the store first and then closes the sheet locally.
        pendingAuthorization?.let { channel ->
            val isAuthorizing = authorizationState.value.isAuthorizing(clawId, channel.channel)
            ChannelAuthSheet(
                item = channel,
                authorizing = isAuthorizing,
                onDismiss = {
                    store.dispatch(ChannelIntent.DismissAuthorization)
                    pendingAuthorization = null
                },
                onAuthorize = {
                    authorizeFeishu(
                        readOnly = readOnly,
                        coordinator = authorizationCoordinator,
                        clawId = clawId,
                        actor = actor,
                        onShowFeedback = latestOnShowFeedback,
                        channel = channel,
                    )
                },
            )
        }
        // Cancel closes the management sheet before reporting the click and opening the
        // confirmation dialog.
        pendingManagement?.let { channel ->
            ChannelManageSheet(
                item = channel,
                onDismiss = { pendingManagement = null },
                onCancelAuth = {
                    pendingManagement = null
                    requestAuthorizationCancellation(
                        reporter = productTrackingReporter,
                        setState = { pendingAuthorizationCancellation = it },
                        channel = channel,
                    )
                },
            )
        }
        // The QR dialog is only shown while the coordinator still authorizes this channel.
        wechatAuthorizationChannel
            ?.takeIf {
                // The channel holder is not cleared when this check fails. Only a success effect
                // or the dialog's own dismiss resets it.
                authorizationState.value.isAuthorizing(clawId, it.channel) &&
                    authorizationState.value.wechat.visible
            }
            ?.let { channel ->
                val wechatState = authorizationState.value.wechat
                // Remembered so the save callback keeps one identity across recompositions. It is
                // rebuilt only when one of its inputs changes.
                val onSaveQrCode = remember(clawId, technicalReporter, qrCodePngEncoder, onSaveWechatQrCode) {
                    QrCodeSaveWithDiagnostics(
                        clawId = clawId,
                        reporter = technicalReporter,
                        encodeQrCodePng = qrCodePngEncoder,
                        onSaveWechatQrCode = onSaveWechatQrCode,
                    )::invoke
                }
                // Dismissing tells the coordinator to cancel the WeChat flow for this agent and
                // then drops the local channel.
                WechatAuthDialog(
                    icons = icons,
                    item = channel,
                    qrcodePayload = wechatState.payload,
                    loading = wechatState.loading,
                    failureMessage = wechatState.lastFailure?.message,
                    onSaveWechatQrCode = onSaveQrCode,
                    onShowFeedback = onShowFeedback,
                    channelImageContent = channelImageContent,
                    onDismiss = {
                        authorizationCoordinator.cancelWechat(clawId)
                        wechatAuthorizationChannel = null
                    },
                )
            }
        // Confirming only dispatches the intent. The dialog stays up until the store emits
        // AuthorizationCancelled or the user dismisses it.
        pendingAuthorizationCancellation?.let { channel ->
            ChannelCancelDialog(
                item = channel,
                onDismiss = { pendingAuthorizationCancellation = null },
                onConfirm = {
                    store.dispatch(ChannelIntent.CancelAuthorization(channel))
                },
            )
        }
    }
}

/**
 * The channel list, or its loading skeleton, or a load failure card with retry. Authorizing WeChat
 * opens its QR flow; other channels open the authorization sheet. Cancelling opens the management
 * sheet first.
 */
@Composable
private fun channelContent(
    shouldShowSkeleton: Boolean,
    state: ChannelUiState,
    store: ChannelStore,
    icons: AgentChannelIcons,
    readOnly: Boolean,
    channelImageContent: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    agentId: String,
    coordinator: ChannelAuthorizationCoordinator,
    actor: DefaultChannelActor,
    onShowFeedback: State<(AgentFeedbackKind, String) -> Unit>,
    productTrackingReporter: AgentChannelProductTrackingReporter,
    setPendingManagement: (AgentChannel?) -> Unit,
    setWechatAuthorizationChannel: (AgentChannel?) -> Unit,
    setPendingAuthorizationCancellation: (AgentChannel?) -> Unit,
    setPendingAuthorization: (AgentChannel?) -> Unit,
) {
    // Branch order matters: the skeleton wins first, and the error card appears only when no
    // channels exist. An error while channels are already listed still shows the list.
    when {
        shouldShowSkeleton -> AgentPageLoadingSkeleton(AgentPageLoadingSurface.Channels)
        state.errorMessage != null && state.channels.isEmpty() -> ChannelStateCard(
            text = state.errorMessage,
            actionText = "重试",
            onAction = { store.dispatch(ChannelIntent.Load) },
        )
        else -> ChannelListCard(
            icons = icons,
            channels = state.channels,
            readOnly = readOnly,
            channelImageContent = channelImageContent,
            onAuthorize = { channel ->
                if (requireClawId(agentId, store)) {
                    // WeChat opens its QR flow straight away. Every other channel waits in the
                    // sheet for an explicit authorize tap.
                    if (channel.channel == WECHAT_CHANNEL) {
                        openWechatAuthorization(
                            readOnly = readOnly,
                            coordinator = coordinator,
                            clawId = agentId,
                            setWechatChannel = setWechatAuthorizationChannel,
                            actor = actor,
                            onShowFeedback = onShowFeedback,
                            channel = channel,
                        )
                    } else {
                        setPendingAuthorization(channel)
                    }
                }
            },
            onCancelAuth = { channel -> if (requireClawId(agentId, store)) setPendingManagement(channel) },
        )
    }
}

/**
 * Opens the requested channel once per page after the channels have loaded: WeChat through its QR
 * flow, any other channel through the authorization sheet. Read-only pages and unknown or already
 * authorized channels open nothing.
 */
private fun autoAuthorizeEffect(
    readOnly: Boolean,
    requestedChannel: String?,
    handled: MutableState<Boolean>,
    state: () -> ChannelUiState,
    coordinator: ChannelAuthorizationCoordinator,
    agentId: String,
    openWechat: (AgentChannel) -> Unit,
    openAuthorizationSheet: (AgentChannel) -> Unit,
) {
    // None of these early returns marks the request as handled, so a later key change tries again.
    // The same goes for the loading and not-found returns below: for example, a requested channel
    // missing from the current list is looked up again after the next load.
    if (readOnly || requestedChannel.isNullOrBlank() || handled.value || agentId.isBlank()) return
    val current = state()
    if (current.loading) return
    val channel = current.channels.firstOrNull { it.channel == requestedChannel } ?: return
    // The request is marked handled before the authorized and in-progress checks. A channel that
    // is already authorized or already authorizing is therefore skipped for good rather than
    // retried.
    handled.value = true
    if (channel.authorized || coordinator.state.value.isAuthorizing(agentId, channel.channel)) return
    if (channel.channel == WECHAT_CHANNEL) openWechat(channel) else openAuthorizationSheet(channel)
}

/**
 * Returns true for a non-blank id. For a blank id it dispatches MissingAgentId to the store and
 * returns false, so callers skip the action.
 */
private fun requireClawId(
    clawId: String,
    store: ChannelStore,
): Boolean =
    if (clawId.isNotBlank()) {
        true
    } else {
        store.dispatch(ChannelIntent.MissingAgentId)
        false
    }

/**
 * The actor call is passed as a lambda, so the coordinator decides when it runs. Feedback goes
 * through the State holder, so the callback current at that moment is used.
 */
private fun authorizeFeishu(
    readOnly: Boolean,
    coordinator: ChannelAuthorizationCoordinator,
    clawId: String,
    actor: DefaultChannelActor,
    onShowFeedback: State<(AgentFeedbackKind, String) -> Unit>,
    channel: AgentChannel,
) {
    if (readOnly) return
    coordinator.authorizeFeishu(
        clawId = clawId,
        channel = channel,
        authorize = { actor.authorizeFeishu(clawId, channel) },
        onFeedback = { kind, message -> onShowFeedback.value(kind, message) },
    )
}

/**
 * The channel is stored before the coordinator is asked to open WeChat. That way the dialog's
 * holder is already set when the coordinator reports the flow as authorizing and visible.
 */
private fun openWechatAuthorization(
    readOnly: Boolean,
    coordinator: ChannelAuthorizationCoordinator,
    clawId: String,
    setWechatChannel: (AgentChannel?) -> Unit,
    actor: DefaultChannelActor,
    onShowFeedback: State<(AgentFeedbackKind, String) -> Unit>,
    channel: AgentChannel,
) {
    if (readOnly) return
    setWechatChannel(channel)
    coordinator.openWechat(
        clawId = clawId,
        channel = channel,
        operations = WechatChannelAuthOperations(
            start = { actor.startWechatAuthorization(clawId) },
            wait = { actor.waitWechatAuthorization(clawId) },
        ),
        onFeedback = { kind, message -> onShowFeedback.value(kind, message) },
    )
}

/**
 * The click is reported before the confirmation dialog opens, and that dialog is opened through
 * the passed setter.
 */
private fun requestAuthorizationCancellation(
    reporter: AgentChannelProductTrackingReporter,
    setState: (AgentChannel?) -> Unit,
    channel: AgentChannel,
) {
    reporter.reportSafely(
        agentChannelProductTrackingEvent(
            action = "click",
            component = "button",
            componentTitle = "解除授权 ",
            channelType = channel.channel,
        ),
    )
    setState(channel)
}

/**
 * Prefixes the standard padded Base64 text with the PNG data-URL header. Every three input bytes
 * become four characters, and two trailing bytes become three characters plus one '='.
 */
@OptIn(ExperimentalEncodingApi::class)
internal fun ByteArray.toPngDataUrl(): String =
    "data:image/png;base64," + Base64.encode(this)
