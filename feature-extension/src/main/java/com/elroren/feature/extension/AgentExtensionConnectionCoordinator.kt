/*
 * Runs a connect-then-bind flow for one extension at a time. connectThenBind records a pending
 * item, then either checks for a cloud-phone device or walks the item's gating connectors one by
 * one, showing a credential form or an OAuth sheet for each unconnected one. Credential submission
 * and OAuth polling both finish through completeConnector, which marks that connector done and
 * re-enters continueConnection until nothing is left, then passes a connected copy of the item to
 * the bind callback. Compose state fields tell AgentExtensionConnectionSurfaces what to render.
 * Generation counters let dismiss invalidate every coroutine still in flight.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSummary
import com.elroren.domain.extension.ExtensionConnectionAuthMode
import com.elroren.domain.extension.ExtensionConnectionRequirement
import com.elroren.domain.extension.ExtensionConnector
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionOAuthStatus
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.web.contract.PresentedWebPageOpener
import com.elroren.web.contract.WebResult
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal

/**
 * Overall budget for one OAuth wait in awaitStatus, 600,000 ms or ten minutes, measured from a
 * monotonic mark.
 */
private const val OAuthWaitTimeoutMs = 600_000L

/**
 * Cap on a single status request, further shortened to whatever remains of the overall wait.
 */
private const val OAuthStatusRequestTimeoutMs = 180_000L

/**
 * Pause between status requests while the server reports Pending.
 */
private const val OAuthPollIntervalMs = 3_000L

@Stable
class AgentExtensionConnectionCoordinator(
    private val scope: CoroutineScope,
    private val repository: ExtensionRepository,
    private val deviceRepository: DeviceRepository?,
    private val kind: ExtensionKind,
    private val isEnterpriseAccount: Boolean,
    private val oauthPageOpener: PresentedWebPageOpener?,
    private val actionExecution: ActionExecutionContract?,
    private val onOpenDeviceCreate: () -> Unit,
    private val onShowFeedback: (error: Boolean, message: String) -> Unit,
) {
    /**
     * Non-null while the credential form should show; it is set only after the requirement loads
     * for the still-active item and connector.
     */
    var requirement: ExtensionConnectionRequirement? by mutableStateOf(null)
        private set
    /**
     * The item and connector waiting on user input; completeConnector and clearPending clear both
     * together.
     */
    var activeItem: ExtensionSummary? by mutableStateOf(null)
        private set
    var activeConnector: ExtensionConnector? by mutableStateOf(null)
        private set
    /**
     * Stays true across OAuth retries and is cleared only when the connector completes or the
     * attempt is cleared.
     */
    var oauthVisible by mutableStateOf(false)
        private set
    var oauthCredentialId: String? by mutableStateOf(null)
        private set
    /**
     * Set after an OAuth attempt throws, which switches the sheet's button to its retry label.
     */
    var oauthFailed by mutableStateOf(false)
        private set
    /**
     * Busy flag shared by the device check, credential load and submit, and OAuth; it blocks
     * re-entry and is passed to both sheets.
     */
    var submitting by mutableStateOf(false)
        private set
    var cloudPhoneSetupAlertVisible by mutableStateOf(false)
        private set
    private var oauthJob: Job? = null
    /**
     * Incremented by each authorize press and by dismiss; an OAuth coroutine that sees a different
     * value treats itself as superseded.
     */
    private var oauthGeneration = 0L
    /**
     * Incremented by connectThenBind and dismiss; async results captured under an older value are
     * discarded.
     */
    private var operationGeneration = 0L
    private var pendingItem: ExtensionSummary? = null
    /**
     * Connector ids finished in this attempt, so continueConnection skips them even though the
     * item snapshot still marks them unconnected.
     */
    private var connectedConnectorIds = emptySet<String>()
    private var onReadyToBind: ((ExtensionSummary) -> Unit)? = null

    /**
     * Ignored while any attempt, form or sheet is active. Cloud phones bypass connector handling
     * and depend only on whether a cloud-phone device exists.
     */
    fun connectThenBind(item: ExtensionSummary, onReady: (ExtensionSummary) -> Unit) {
        if (submitting || requirement != null || oauthVisible || pendingItem != null) return
        operationGeneration++
        pendingItem = item
        onReadyToBind = onReady
        if (item.isCloudPhone) {
            prepareCloudPhone(item)
            return
        }
        // Seeds the done set from connectors already connected; connectors A connected and B not
        // give {A}.
        connectedConnectorIds = item.connectors.filter { it.connected }.mapTo(mutableSetOf()) { it.id }
        continueConnection()
    }

    /**
     * Fails at once without a device repository. If any cloud device qualifies, the item goes to
     * the callback marked connected with no requirements; otherwise enterprise accounts see the
     * setup alert and others are sent to device creation.
     */
    private fun prepareCloudPhone(item: ExtensionSummary) {
        val generation = operationGeneration
        val devices = deviceRepository ?: run {
            fail("云手机设备状态暂不可用")
            return
        }
        submitting = true
        scope.launch {
            devices.getDeviceManagePageData()
                .onSuccess { page ->
                    if (generation != operationGeneration || pendingItem?.id != item.id) return@launch
                    submitting = false
                    if (page.cloudDevices.any(DeviceSummary::isCloudPhoneDevice)) {
                        // The callback is read before clearPending nulls it and is invoked after
                        // the reset, so a callback that starts a new attempt passes the guard in
                        // connectThenBind.
                        val callback = onReadyToBind
                        clearPending()
                        callback?.invoke(
                            item.copy(connected = true, connectionRequired = false, authorizationRequired = false)
                        )
                    } else {
                        clearPending()
                        if (isEnterpriseAccount) cloudPhoneSetupAlertVisible = true else onOpenDeviceCreate()
                    }
                }
                .onFailure { error ->
                    if (generation != operationGeneration || pendingItem?.id != item.id) return@launch
                    fail(error.message ?: "云手机设备状态刷新失败，请重试")
                }
        }
    }

    /**
     * Connectors flagged required gate the item. With none flagged, an item needing connection or
     * authorization is gated by its first connector only, and an item without connectors yields an
     * empty list.
     */
    private fun connectionGateConnectors(item: ExtensionSummary): List<ExtensionConnector> {
        val required = item.connectors.filter { it.required }
        if (required.isNotEmpty()) return required
        if (item.connectionRequired || item.authorizationRequired) {
            return listOfNotNull(item.connectors.firstOrNull())
        }
        return emptyList()
    }

    private fun continueConnection() {
        val item = pendingItem ?: return
        val requiredConnectors = connectionGateConnectors(item)
        // An item that still needs connecting but has no connector to drive it cannot proceed.
        if (requiredConnectors.isEmpty() && (item.connectionRequired || item.authorizationRequired) && !item.connected) {
            fail("连接器信息缺失，请稍后重试")
            return
        }

        // First gate connector that is still unconnected and either needs an auth flow or cannot be handled.
        val actionable = requiredConnectors.firstOrNull { connector ->
            !connector.connected &&
                connector.id !in connectedConnectorIds &&
                (connector.id.isBlank() || !connector.connectable || connector.authMode != null)
        }
        // An item already marked connected skips every connector. A connectable connector without
        // an auth mode is never picked by the filter above, so it needs no user step.
        if (actionable != null && !item.connected) {
            if (actionable.id.isBlank()) {
                fail("连接器信息缺失，请稍后重试")
                return
            }
            if (!actionable.connectable || actionable.authMode == null) {
                fail("连接器暂不可用，请稍后重试")
                return
            }
            activeItem = item
            activeConnector = actionable
            // Credential connectors load a form first; OAuth connectors only show the sheet and
            // wait for authorizeOAuth.
            when (actionable.authMode) {
                ExtensionConnectionAuthMode.Credential -> loadCredentialRequirement(item, actionable)
                ExtensionConnectionAuthMode.OAuth -> oauthVisible = true
                null -> fail("连接器暂不可用，请稍后重试")
            }
            return
        }

        // Reached once no gate connector is left. For example, with required A and B and only A
        // connected, B is handled first, then completeConnector re-enters here and finds nothing.
        val readyItem = item.copy(connected = true)
        val callback = onReadyToBind
        clearPending()
        callback?.invoke(readyItem)
    }

    private fun loadCredentialRequirement(item: ExtensionSummary, connector: ExtensionConnector) {
        val generation = operationGeneration
        submitting = true
        scope.launch {
            repository.getConnectionRequirement(kind, item.id, connector.id)
                .onSuccess { value ->
                    if (generation != operationGeneration || activeItem?.id != item.id || activeConnector?.id != connector.id) return@launch
                    requirement = value
                    submitting = false
                }
                .onFailure { error ->
                    if (generation != operationGeneration || activeItem?.id != item.id || activeConnector?.id != connector.id) return@launch
                    fail(error.message ?: "连接器加载失败")
                }
        }
    }

    /**
     * Needs an open form whose connectorId matches the active connector. On failure the form stays
     * open with only submitting cleared, so the user can edit and resubmit.
     */
    fun submitCredential(values: Map<String, String>) {
        val item = activeItem ?: return
        val connector = activeConnector ?: return
        val current = requirement ?: return
        if (submitting || current.connectorId != connector.id) return
        val generation = operationGeneration
        submitting = true
        scope.launch {
            repository.submitConnectionCredential(kind, item.id, connector.id, values)
                .onSuccess { completeConnector(item, connector, authorizationSucceeded = false, generation = generation) }
                .onFailure { error ->
                    if (generation != operationGeneration || activeItem?.id != item.id || activeConnector?.id != connector.id) return@launch
                    submitting = false
                    onShowFeedback(true, error.message ?: "连接失败")
                }
        }
    }

    /**
     * Works only while the OAuth sheet shows and nothing is submitting. Each press starts a new
     * OAuth generation and cancels the earlier job, so only the newest coroutine may change state.
     */
    fun authorizeOAuth() {
        val item = activeItem ?: return
        val connector = activeConnector ?: return
        if (submitting || !oauthVisible) return
        // Completion checks operationGeneration, while superseding checks oauthGeneration, so both
        // are captured.
        val connectionGeneration = operationGeneration
        val generation = ++oauthGeneration
        oauthJob?.cancel()
        oauthJob = null
        oauthCredentialId = null
        oauthFailed = false
        submitting = true
        oauthJob = scope.launch {
            try {
                // A missing opener is thrown into the generic handler below and shows as a
                // retryable failure.
                val opener = oauthPageOpener
                    ?: throw IllegalStateException("当前平台无法打开 OAuth 授权页")
                val contract = actionExecution
                if (contract == null) {
                    connectOAuth(item, connector, opener, generation, connectionGeneration)
                } else {
                    // With a diagnostics contract, the flow runs inside its execute, tagged as
                    // kind name lowercased, item id and connector id joined by colons.
                    contract.execute(extensionConnectOAuthAction) { token ->
                        // Attaching the diagnostics operation is best-effort.
                        try {
                            contract.attachOperation(token, "${kind.name.lowercase()}:${item.id}:${connector.id}")
                        } catch (cancelled: CancellationException) {
                            // Rethrown so a cancelled job still stops instead of proceeding to
                            // connectOAuth.
                            throw cancelled
                        } catch (ignored: Exception) {
                        }
                        connectOAuth(item, connector, opener, generation, connectionGeneration)
                    }
                }
            } catch (cancelled: CancellationException) {
                // Cancellation of the current attempt, such as scope teardown, clears the whole
                // attempt. A superseded attempt rethrows without touching state that a newer
                // attempt now owns.
                if (oauthGeneration == generation) dismiss()
                throw cancelled
            } catch (throwable: Throwable) {
                // Other failures keep the sheet open and mark it failed so the user can retry.
                if (oauthGeneration == generation) {
                    submitting = false
                    oauthFailed = true
                    onShowFeedback(true, throwable.message ?: "连接失败")
                }
            } finally {
                // Only the current attempt clears the job reference, so a stale coroutine
                // finishing late cannot drop a newer job.
                if (oauthGeneration == generation) oauthJob = null
            }
        }
    }

    /**
     * Starts a server OAuth session, opens its authorization page, then waits for the result. The
     * generation is checked after each suspending call, so a superseded attempt stops before
     * writing state.
     */
    private suspend fun connectOAuth(
        item: ExtensionSummary,
        connector: ExtensionConnector,
        opener: PresentedWebPageOpener,
        generation: Long,
        connectionGeneration: Long,
    ) {
        val session = repository.startConnectionOAuth(kind, item.id, connector.id).getOrThrow()
        if (oauthGeneration != generation) throw CancellationException("OAuth authorization superseded")
        oauthCredentialId = session.credentialId
        opener.openExtensionOAuthAuthorizationPage(session.authorizationUrl)
        if (oauthGeneration != generation) throw CancellationException("OAuth authorization superseded")
        awaitStatus(
            item = item,
            connector = connector,
            connectionGeneration = connectionGeneration,
            opener = opener,
            generation = generation,
            credentialId = session.credentialId,
        )
    }

    /**
     * Each pass requests status unless initialStatus supplies one. Continue reopens the page and
     * asks again at once; Pending waits first. Example: Pending at 599 s leaves 1,000 ms, so the
     * delay is 1,000 ms and the loop then ends in the timeout error.
     */
    private suspend fun awaitStatus(
        item: ExtensionSummary,
        connector: ExtensionConnector,
        connectionGeneration: Long,
        opener: PresentedWebPageOpener,
        generation: Long,
        credentialId: String,
        initialStatus: ExtensionOAuthStatus? = null,
    ) {
        val deadline = TimeSource.Monotonic.markNow()
        var currentStatus = initialStatus
        while (deadline.elapsedNow().inWholeMilliseconds < OAuthWaitTimeoutMs) {
            val remaining = OAuthWaitTimeoutMs - deadline.elapsedNow().inWholeMilliseconds
            if (remaining <= 0L) break
            ensureCurrentOAuthGeneration(generation)
            val status = currentStatus
                ?: withTimeoutOrNull(minOf(OAuthStatusRequestTimeoutMs, remaining)) {
                    repository.getConnectionOAuthStatus(credentialId).getOrThrow()
                }
                ?: throw IllegalStateException("授权超时，请重试")
            ensureCurrentOAuthGeneration(generation)
            when (status) {
                ExtensionOAuthStatus.Connected -> {
                    // Completion uses the attempt generation, not the OAuth one, matching the
                    // check inside completeConnector.
                    completeConnector(item, connector, authorizationSucceeded = true, generation = connectionGeneration)
                    return
                }
                is ExtensionOAuthStatus.Continue -> {
                    opener.openExtensionOAuthAuthorizationPage(status.authorizationUrl)
                    currentStatus = null
                }
                is ExtensionOAuthStatus.Failed -> throw IllegalStateException(status.message)
                ExtensionOAuthStatus.Pending -> {
                    val pollRemaining = OAuthWaitTimeoutMs - deadline.elapsedNow().inWholeMilliseconds
                    if (pollRemaining <= 0L) break
                    delay(minOf(OAuthPollIntervalMs, pollRemaining))
                    currentStatus = null
                }
            }
        }
        throw IllegalStateException("授权超时，请重试")
    }

    /**
     * The thrown cancellation reaches authorizeOAuth's cancellation branch, where the generation
     * mismatch makes it rethrow without dismissing.
     */
    private fun ensureCurrentOAuthGeneration(generation: Long) {
        if (oauthGeneration != generation) throw CancellationException("OAuth authorization superseded")
    }

    /**
     * Shared success path for credentials and OAuth, ignored unless the attempt, pending item and
     * active connector are unchanged. It clears the per-connector surface but keeps pendingItem,
     * the callback and the done set, so continueConnection can move on.
     */
    private fun completeConnector(
        item: ExtensionSummary,
        connector: ExtensionConnector,
        authorizationSucceeded: Boolean,
        generation: Long,
    ) {
        if (generation != operationGeneration || pendingItem?.id != item.id || activeConnector?.id != connector.id) return
        connectedConnectorIds = connectedConnectorIds + connector.id
        requirement = null
        activeItem = null
        activeConnector = null
        oauthVisible = false
        oauthCredentialId = null
        oauthFailed = false
        submitting = false
        onShowFeedback(false, if (authorizationSucceeded) "授权成功" else "连接成功")
        continueConnection()
    }

    /**
     * Independent of attempt state; only a failed open is reported, with its error code.
     */
    fun openCredentialHelp(helpUrl: String) {
        scope.launch {
            val opener = oauthPageOpener
            if (opener == null) {
                onShowFeedback(true, "当前平台无法打开凭证帮助链接")
                return@launch
            }
            when (val result = opener.open(extensionCredentialHelpPresentedPageConfig(helpUrl))) {
                is WebResult.Failed ->
                    onShowFeedback(true, "凭证帮助链接打开失败：${result.error.code}")
                WebResult.Cancelled,
                WebResult.Closed,
                is WebResult.Callback,
                null -> Unit
            }
        }
    }

    /**
     * Incrementing both counters makes every running coroutine discard its result before the OAuth
     * job is cancelled.
     */
    fun dismiss() {
        operationGeneration++
        oauthGeneration++
        oauthJob?.cancel()
        oauthJob = null
        clearPending()
        cloudPhoneSetupAlertVisible = false
    }

    fun close() = dismiss()

    /**
     * Called when the OAuth sheet leaves composition, with the ids captured when it appeared, so
     * disposing an older sheet does not end a newer connector's flow.
     */
    fun cancelOAuthIfSurfaceMatches(itemId: String, connectorId: String?) {
        if (oauthVisible && activeItem?.id == itemId && activeConnector?.id == connectorId) {
            dismiss()
        }
    }

    private fun fail(message: String) {
        clearPending()
        onShowFeedback(true, message)
    }

    /**
     * Resets the attempt, but not the counters, the OAuth job or the cloud-phone alert; stopping
     * running work needs dismiss.
     */
    private fun clearPending() {
        requirement = null
        activeItem = null
        activeConnector = null
        oauthVisible = false
        oauthCredentialId = null
        oauthFailed = false
        submitting = false
        pendingItem = null
        connectedConnectorIds = emptySet()
        onReadyToBind = null
    }

}

private const val AgentOAuthPollIntervalMillis = 3_000L

private const val AgentOAuthPollMaxDurationMillis = 600_000L

private const val AgentOAuthStatusResponseTimeoutMillis = 180_000L

private const val AgentOAuthTimeoutMessage = "授权超时，请重试"

/**
 * Diagnostics descriptor passed to the action contract on each OAuth authorize run.
 */
val extensionConnectOAuthAction = ActionDescriptor(
    module = "extension",
    scene = "extension_store",
    actionType = "connect_oauth",
    flowName = "extension_connection_oauth",
)

/**
 * A new coordinator is built whenever any key changes, including bindingTargetKey. enabled becomes
 * the enterprise-account flag.
 */
@Composable
internal fun rememberAgentExtensionConnectionCoordinator(
    bindingTargetKey: String,
    repository: ExtensionRepository,
    deviceRepository: DeviceRepository?,
    kind: ExtensionKind,
    enabled: Boolean,
    opener: PresentedWebPageOpener?,
    contract: ActionExecutionContract?,
    onOpenDeviceCreate: () -> Unit,
    onShowFeedback: (Boolean, String) -> Unit,
): AgentExtensionConnectionCoordinator {
    // This scope is cancelled when the composable leaves composition, which sends a running OAuth
    // job through its cancellation branch.
    val scope = rememberCoroutineScope()
    // The coordinator outlives recompositions, so it always calls the latest callbacks.
    val currentOnShowFeedback = rememberUpdatedState(onShowFeedback)
    val currentOnOpenDeviceCreate = rememberUpdatedState(onOpenDeviceCreate)
    return remember(
        bindingTargetKey,
        repository,
        deviceRepository,
        kind,
        enabled,
        opener,
        contract,
    ) {
        AgentExtensionConnectionCoordinator(
            scope = scope,
            repository = repository,
            deviceRepository = deviceRepository,
            kind = kind,
            isEnterpriseAccount = enabled,
            oauthPageOpener = opener,
            actionExecution = contract,
            onOpenDeviceCreate = { currentOnOpenDeviceCreate.value() },
            onShowFeedback = { success, message -> currentOnShowFeedback.value(success, message) },
        )
    }
}

/**
 * Renders the credential sheet while a requirement exists, the OAuth sheet while oauthVisible with
 * an active item, and the cloud-phone alert when flagged.
 */
@Composable
internal fun AgentExtensionConnectionSurfaces(
    coordinator: AgentExtensionConnectionCoordinator,
    icons: ExtensionStoreIcons,
    renderExtensionImage: @Composable (String, Modifier, (@Composable () -> Unit)?) -> Unit,
) {
    // The credential sheet cannot be dismissed while a submission is running.
    coordinator.requirement?.let { requirement ->
        CozeSameWindowOverlayPortal {
            McpCredentialConnectionSheet(
                requirement = requirement,
                icons = icons,
                submitting = coordinator.submitting,
                onOpenHelp = coordinator::openCredentialHelp,
                onSubmit = coordinator::submitCredential,
                onDismiss = {
                    if (!coordinator.submitting) coordinator.dismiss()
                },
            )
        }
    }
    val oauthExtension = coordinator.activeItem
    if (coordinator.oauthVisible && oauthExtension != null) {
        val connectorId = coordinator.activeConnector?.id
        // Keyed on item and connector ids, so the dispose runs when the sheet hides or switches to
        // another connector.
        DisposableEffect(coordinator, oauthExtension.id, connectorId) {
            onDispose {
                coordinator.cancelOAuthIfSurfaceMatches(
                    itemId = oauthExtension.id,
                    connectorId = connectorId,
                )
            }
        }
        CozeSameWindowOverlayPortal {
            // The authorize button shows the retry label after a failed attempt.
            McpOAuthConnectionSheet(
                extension = oauthExtension,
                icons = icons,
                submitting = coordinator.submitting,
                authorizeLabel = if (coordinator.oauthFailed) "重试" else "去授权 ↗",
                renderExtensionImage = renderExtensionImage,
                onAuthorize = coordinator::authorizeOAuth,
                onDismiss = coordinator::dismiss,
            )
        }
    }
    if (coordinator.cloudPhoneSetupAlertVisible) {
        CloudPhoneSetupAlert(onDismiss = coordinator::dismiss)
    }
}
