/*
 * Shows one connection sheet for an extension-store item and closes it once the item is connected.
 * The authorization and configuration entries differ only in the auth mode they prefer. The shared
 * composable first filters the item's connectors and picks one. A keyed effect then either closes
 * the surface when no connector qualifies or preloads the credential requirement. The matching
 * sheet starts a repository call in the composition's scope. Two pieces of state, keyed on the
 * item id, are shared between the sheets and the effect: the busy flag and the loaded requirement.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.elroren.domain.extension.ExtensionConnectionAuthMode
import com.elroren.domain.extension.ExtensionConnectionRequirement
import com.elroren.domain.extension.ExtensionConnector
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionOAuthStatus
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.feature.extension.McpCredentialConnectionSheet
import com.elroren.feature.extension.McpOAuthConnectionSheet
import com.elroren.feature.extension.openCredentialHelpPage
import com.elroren.feature.extension.openExtensionOAuthAuthorizationPage
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.presentation.LocalWebNavigator
import kotlinx.coroutines.launch

/** The extension store's authorization surface: an item's OAuth connector, else its first connector. */
@Composable
internal fun CozeExtensionAuthorizationContent(
    repositories: CozeProductionRepositories,
    item: ExtensionSummary,
    modifier: Modifier,
    onDismiss: () -> Unit,
) {
    // OAuth is only a preference: if the item's only usable connector is a credential one, this
    // entry still shows the credential sheet.
    CozeExtensionConnectionContent(repositories, item, ExtensionConnectionAuthMode.OAuth, modifier, onDismiss)
}

/** The extension store's configuration surface: an item's credential connector, else its first connector. */
@Composable
internal fun CozeExtensionConfigurationContent(
    repositories: CozeProductionRepositories,
    item: ExtensionSummary,
    modifier: Modifier,
    onDismiss: () -> Unit,
) {
    // Credential is only a preference: if the item's only usable connector is an OAuth one, this
    // entry still shows the OAuth sheet.
    CozeExtensionConnectionContent(repositories, item, ExtensionConnectionAuthMode.Credential, modifier, onDismiss)
}

// Items with an MCP connection status are MCP servers; every other connectable item is a plugin.
private fun ExtensionSummary.connectionKind(): ExtensionKind =
    if (mcpConnectionStatus != null) ExtensionKind.Mcp else ExtensionKind.Plugin

/**
 * Connects [item] through one of its connectors: a credential connector asks for its fields and
 * submits them, an OAuth connector opens the authorization page and then reads the connection's
 * status. Success closes the surface; failures are toasted and leave it open.
 */
@Composable
private fun CozeExtensionConnectionContent(
    repositories: CozeProductionRepositories,
    item: ExtensionSummary,
    preferredMode: ExtensionConnectionAuthMode,
    modifier: Modifier,
    onDismiss: () -> Unit,
) {
    val repository = repositories.extensionRepository
    val webNavigator = LocalWebNavigator.current
    val scope = rememberCoroutineScope()
    // A connector qualifies only if it is connectable, has an auth mode and has a non-blank id,
    // since that id goes into every repository call. Example: [A(OAuth, not connectable),
    // B(Credential, connectable)] with OAuth preferred leaves [B], so B is chosen.
    val connectable = item.connectors.filter { it.connectable && it.authMode != null && it.id.isNotBlank() }
    val connector: ExtensionConnector? = connectable.firstOrNull { it.authMode == preferredMode }
        ?: connectable.firstOrNull()
    // Both states are keyed on item.id, so switching to another item clears the busy flag and
    // drops the previous item's requirement.
    var submitting by remember(item.id) { mutableStateOf(false) }
    var requirement by remember(item.id) { mutableStateOf<ExtensionConnectionRequirement?>(null) }
    // The effect re-runs when the item or the chosen connector id changes. For an OAuth connector
    // it does nothing, because the OAuth sheet needs nothing preloaded.
    LaunchedEffect(item.id, connector?.id) {
        // Without a connector the surface shows an error toast and closes. The early return below
        // keeps anything from rendering meanwhile.
        if (connector == null) {
            CozeToastManager.showError("连接器暂不可用，请稍后重试")
            onDismiss()
        } else if (connector.authMode == ExtensionConnectionAuthMode.Credential) {
            // connectionKind reports Mcp when mcpConnectionStatus is set, else Plugin. A failed
            // load toasts and closes, because the credential sheet cannot render without a
            // requirement.
            repository.getConnectionRequirement(item.connectionKind(), item.id, connector.id)
                .onSuccess { requirement = it }
                .onFailure {
                    CozeToastManager.showError(it.message ?: "连接器加载失败")
                    onDismiss()
                }
        }
    }
    // Nothing is drawn when no connector qualified; the effect above has already asked to dismiss.
    connector ?: return
    Box(modifier) {
        if (connector.authMode == ExtensionConnectionAuthMode.OAuth) {
            McpOAuthConnectionSheet(
                extension = item,
                icons = cozeExtensionStoreIcons(),
                submitting = submitting,
                authorizeLabel = "去授权 ↗",
                renderExtensionImage = { url, imageModifier, fallback ->
                    if (url.isBlank()) fallback?.invoke() else CozeImage(url = url, contentDescription = null, modifier = imageModifier)
                },
                onAuthorize = {
                    submitting = true
                    scope.launch {
                        // A missing web navigator throws inside mapCatching, so it ends as a
                        // failure toast. The status is read once, right after the authorization
                        // page call returns, with no polling. Pending or Continue only shows a
                        // toast and leaves the sheet open for another try.
                        repository.startConnectionOAuth(item.connectionKind(), item.id, connector.id)
                            .mapCatching { session ->
                                val opener = webNavigator ?: error("当前平台无法打开授权页")
                                opener.openExtensionOAuthAuthorizationPage(session.authorizationUrl)
                                repository.getConnectionOAuthStatus(session.credentialId).getOrThrow()
                            }
                            .onSuccess { status ->
                                when (status) {
                                    ExtensionOAuthStatus.Connected -> {
                                        CozeToastManager.showSuccess("授权成功")
                                        onDismiss()
                                    }
                                    is ExtensionOAuthStatus.Failed -> CozeToastManager.showError(status.message)
                                    ExtensionOAuthStatus.Pending,
                                    is ExtensionOAuthStatus.Continue,
                                    -> CozeToastManager.showText("授权尚未完成")
                                }
                            }
                            .onFailure { CozeToastManager.showError(it.message ?: "授权失败") }
                        // The flag is cleared after both onSuccess and onFailure have run, so a
                        // failed or incomplete attempt re-enables the sheet.
                        submitting = false
                    }
                },
                onDismiss = onDismiss,
            )
        } else {
            // Until the requirement arrives the Box stays empty. While a submit is running, the
            // credential sheet's own dismiss is ignored, unlike the OAuth sheet, which gets
            // onDismiss directly.
            requirement?.let { loaded ->
                McpCredentialConnectionSheet(
                    requirement = loaded,
                    icons = cozeExtensionStoreIcons(),
                    submitting = submitting,
                    onOpenHelp = { url ->
                        webNavigator?.let { opener -> scope.launch { opener.openCredentialHelpPage(url) } }
                    },
                    onSubmit = { values ->
                        submitting = true
                        scope.launch {
                            // Submits with the requirement's connectorId, not connector.id, so the
                            // values go to the connector the requirement was loaded for.
                            repository.submitConnectionCredential(item.connectionKind(), item.id, loaded.connectorId, values)
                                .onSuccess {
                                    CozeToastManager.showSuccess("连接成功")
                                    onDismiss()
                                }
                                .onFailure { CozeToastManager.showError(it.message ?: "连接失败") }
                            // Cleared on failure too, so the user can correct the values and
                            // submit again.
                            submitting = false
                        }
                    },
                    onDismiss = { if (!submitting) onDismiss() },
                )
            }
        }
    }
}
