package com.elroren.feature.extension

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.web.contract.PresentedWebPageOpener

/**
 * 600_000 ms of polling at 3_000 ms allows at most 200 status checks.
 */
private const val AgentOAuthPollIntervalMillis = 3_000L
private const val AgentOAuthPollMaxDurationMillis = 600_000L
private const val AgentOAuthStatusResponseTimeoutMillis = 180_000L

private const val AgentOAuthTimeoutMessage = "授权超时，请重试"

val ExtensionConnectOAuthAction = ActionDescriptor(
    scopeKey = "extension",
    scopeName = "extension_store",
    actionName = "connect_oauth",
    operationLabel = "extension_connection_oauth",
)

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
    // This scope is cancelled when the caller leaves composition, along with any coroutine the
    // coordinator launched in it.
    val scope = rememberCoroutineScope()
    // The coordinator outlives recompositions, so it always calls the latest callbacks.
    val currentOnShowFeedback = rememberUpdatedState(onShowFeedback)
    val currentOnOpenDeviceCreate = rememberUpdatedState(onOpenDeviceCreate)
    // Any change to these keys builds a new coordinator and drops its state. The callbacks are
    // left out because they are read through the updated state above.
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
            requestedKind = kind,
            enabled = enabled,
            opener = opener,
            contract = contract,
            onOpenDeviceCreate = { currentOnOpenDeviceCreate.value() },
            onShowFeedback = { success, message -> currentOnShowFeedback.value(success, message) },
        )
    }
}

@Composable
internal fun AgentExtensionConnectionSurfaces(
    coordinator: AgentExtensionConnectionCoordinator,
    icons: ExtensionStoreIcons,
    renderExtensionImage: @Composable (String, Modifier, (@Composable () -> Unit)?) -> Unit,
) {
    coordinator.requirement?.let { requirement ->
        CozeSameWindowOverlayPortal {
            // While a credential is submitting, dismissal is ignored, so the sheet stays open
            // until the request settles.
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
        // This may be null when no connector is active. The null is still part of the key.
        val connectorId = coordinator.activeConnector?.id
        // On leaving composition, or when the extension or connector changes, the pending OAuth is
        // cancelled. The ids are captured here, so a newer flow for another pair is left running.
        DisposableEffect(coordinator, oauthExtension.id, connectorId) {
            onDispose {
                coordinator.cancelOAuthIfSurfaceMatches(
                    extensionId = oauthExtension.id,
                    connectorId = connectorId,
                )
            }
        }
        CozeSameWindowOverlayPortal {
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
    // This alert shares dismiss with the sheets above.
    if (coordinator.cloudPhoneSetupAlertVisible) {
        CloudPhoneSetupAlert(onDismiss = coordinator::dismiss)
    }
}
