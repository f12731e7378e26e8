package com.elroren.feature.extension

import androidx.compose.runtime.State
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.extension.ExtensionConnectionAuthMode
import com.elroren.domain.extension.ExtensionConnector
import com.elroren.domain.extension.ExtensionProductBenefitDecision
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.web.contract.PresentedWebPageOpener
import com.elroren.web.contract.WebResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs action once the product benefit gate allows the item; a missing benefit opens the upgrade
 * dialog and a failed check shows its message.
 */
internal fun runWithProductBenefit(
    gate: ExtensionProductBenefitClickGate,
    state: State<ExtensionStoreState>,
    onOpenProductBenefitUpgrade: (UpgradeDialogRequest) -> Unit,
    showFeedback: State<(Boolean, String) -> Unit>,
    item: ExtensionSummary,
    action: () -> Unit,
) {
    gate.run(item) { decision ->
        when (decision) {
            ExtensionProductBenefitDecision.Allowed -> action()
            is ExtensionProductBenefitDecision.UpgradeRequired -> onOpenProductBenefitUpgrade(
                extensionProductUpgradeRequest(
                    item = item,
                    benefit = decision.benefit,
                    capability = state.value.capability.name.lowercase(),
                    position = "extension_store",
                ),
            )
            is ExtensionProductBenefitDecision.Failed -> showFeedback.value(true, decision.message)
        }
    }
}

/**
 * After the benefit check, a credential connector loads its requirement into the connection sheet
 * and an OAuth connector opens the OAuth surface.
 */
internal fun beginConnection(
    connectionUi: ExtensionConnectionUiState,
    coroutineScope: CoroutineScope,
    state: State<ExtensionStoreState>,
    showFeedback: State<(Boolean, String) -> Unit>,
    repository: ExtensionRepository,
    gate: ExtensionProductBenefitClickGate,
    onOpenProductBenefitUpgrade: (UpgradeDialogRequest) -> Unit,
    item: ExtensionSummary,
    connector: ExtensionConnector,
) {
    runWithProductBenefit(gate, state, onOpenProductBenefitUpgrade, showFeedback, item) {
        val kind = state.value.capability.repositoryKind ?: return@runWithProductBenefit
        if (connector.id.isBlank() || !connector.connectable) {
            showFeedback.value(true, "连接器暂不可用，请稍后重试")
            return@runWithProductBenefit
        }
        connectionUi.purpose = ExtensionConnectionPurpose.ConnectAndBind
        when (connector.authMode) {
            ExtensionConnectionAuthMode.Credential -> {
                connectionUi.item = item
                connectionUi.submitting = true
                coroutineScope.launch {
                    repository.getConnectionRequirement(kind, item.id, connector.id)
                        .onSuccess { if (connectionUi.item?.id == item.id) connectionUi.requirement = it }
                        .onFailure {
                            if (connectionUi.item?.id == item.id) connectionUi.item = null
                            showFeedback.value(true, it.message ?: "连接器加载失败")
                        }
                    connectionUi.submitting = false
                }
            }
            ExtensionConnectionAuthMode.OAuth -> {
                connectionUi.oauthFailed = false
                connectionUi.oauthItem = item
                connectionUi.oauthConnector = connector
            }
            null -> showFeedback.value(true, "连接器暂不可用，请稍后重试")
        }
    }
}

/** Records the connector as connected, closes the sheet and hands the item to the store. */
internal fun finalizeConnection(
    connectionUi: ExtensionConnectionUiState,
    store: ExtensionStore,
    screenState: State<ExtensionStoreState>,
    showFeedback: State<(Boolean, String) -> Unit>,
    activeItem: ExtensionSummary,
    connector: ExtensionConnector,
) {
    connectionUi.connectedConnectorKeys = connectionUi.connectedConnectorKeys + (activeItem.id + "|" + connector.name)
    connectionUi.requirement = null
    connectionUi.item = null
    connectionUi.submitting = false
    // A reauthorization only refreshes the connection; binding follows a first connection.
    val bindAfterConnection = connectionUi.purpose == ExtensionConnectionPurpose.ConnectAndBind
    connectionUi.purpose = ExtensionConnectionPurpose.ConnectAndBind
    store.dispatch(ExtensionStoreIntent.ConnectionCompleted(activeItem, bindAfterConnection = bindAfterConnection))
}

internal fun cancelOAuthConnection(connectionUi: ExtensionConnectionUiState) {
    // The bumped generation keeps a finishing job from writing into the closed surface.
    connectionUi.oauthGeneration++
    connectionUi.oauthJob?.cancel()
    connectionUi.oauthJob = null
    connectionUi.oauthItem = null
    connectionUi.oauthConnector = null
    connectionUi.oauthCredentialId = null
    connectionUi.oauthFailed = false
    connectionUi.submitting = false
}

internal fun cancelOAuthConnectionIfSurfaceMatches(
    connectionUi: ExtensionConnectionUiState,
    itemId: String,
    connectorId: String?,
) {
    if (connectionUi.oauthItem?.id == itemId && connectionUi.oauthConnector?.id == connectorId) {
        cancelOAuthConnection(connectionUi)
    }
}

/** A cloud phone plugin counts as connected exactly when a device is known to exist. */
internal fun ExtensionSummary.withCloudPhoneConnectionStatus(hasCloudPhoneDevice: Boolean?): ExtensionSummary =
    if (isCloudPhone && hasCloudPhoneDevice != null) copy(connected = hasCloudPhoneDevice) else this

/** A Mine MCP listed on the market opens the market detail; one of the user's own stays in Mine. */
internal fun mineMcpDetailRouteScope(
    capability: ExtensionCapability,
    scope: ExtensionScope,
    item: ExtensionSummary,
): ExtensionScope? = when (item.provider.trim().lowercase()) {
    "official_store", "public" -> ExtensionScope.Market
    "enterprise", "enterprise_store" -> ExtensionScope.Team
    else -> if (capability == ExtensionCapability.Mcp) scope else null
}

/** The page finishing without a result counts as closed. */
suspend fun PresentedWebPageOpener.openCredentialHelpPage(url: String): WebResult =
    open(extensionCredentialHelpPresentedPageConfig(url)) ?: WebResult.Closed

internal suspend fun PresentedWebPageOpener.openServiceInfoPage(url: String): WebResult =
    open(extensionServiceInfoPresentedPageConfig(url)) ?: WebResult.Closed
