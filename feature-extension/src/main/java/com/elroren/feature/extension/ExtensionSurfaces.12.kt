package com.elroren.feature.extension

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.elroren.domain.extension.ExtensionConnector
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import kotlin.text.removePrefix

/**
 * Shows one extension's detail, either inline or as a modal sheet depending on readOnlyModal. The
 * preview image renderer defaults to the main image renderer. The cloud-phone and service-info
 * callbacks default to no-op lambdas, but callers may pass null.
 */
@Composable
fun ExtensionDetailSurface(
    item: ExtensionSummary,
    kindLabel: String,
    icons: ExtensionStoreIcons,
    pluginBenefitPresentationResolver: ExtensionBenefitPresentationResolver? = null,
    mutationInProgress: Boolean,
    loading: Boolean,
    errorText: String?,
    isPersonalSpace: Boolean = false,
    cloudPhoneSetupRequired: Boolean = false,
    cloudPhonePluginStatus: CloudPhonePluginStatus? = null,
    primaryActionVisuallyDisabled: Boolean = false,
    renderExtensionImage: @Composable (
        url: String?,
        modifier: Modifier,
        placeholder: @Composable () -> Unit
    ) -> Unit,
    renderExtensionPreviewImage: @Composable (
        url: String?,
        modifier: Modifier,
        placeholder: @Composable () -> Unit
    ) -> Unit = renderExtensionImage,
    actionExecution: ActionExecutionContract? = null,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    connectedConnectorKeys: Set<String>,
    selectedPrompt: String?,
    connectorStatusMessage: String?,
    onPromptClick: (String) -> Unit,
    onConnectorClick: (ExtensionConnector) -> Unit,
    onInstallChange: (Boolean) -> Unit,
    onPrimaryActionClick: (String) -> Unit,
    onReconnect: () -> Unit,
    onReauthorize: () -> Unit,
    onManageAgents: () -> Unit,
    onCloudPhoneAlert: (() -> Unit)? = {},
    onAddCloudPhone: (() -> Unit)? = {},
    cloudPhoneDeviceName: String? = null,
    cloudPhoneDeviceExists: Boolean = false,
    cloudPhoneDeviceLoading: Boolean = false,
    onCloudPhoneMore: (() -> Unit)? = {},
    targetAgentBound: Boolean? = null,
    readOnlyModal: Boolean = false,
    onOpenServiceInfoUrl: ((String) -> Unit)? = {}
) {
    // The content is built once as a lambda so the sheet and inline branches render the same
    // Surface and the same "extension-store-detail" test tag.
    val detailContent: @Composable () -> Unit = {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .testTag("extension-store-detail"),
            color = ExtensionTheme.pageBackground
        ) {
            // Sizing comes from the surrounding Surface, so the content gets a bare Modifier.
            ExtensionDetailSurfaceContent(
                modifier = Modifier,
                kindLabel = kindLabel,
                icons = icons,
                loading = loading,
                errorText = errorText,
                item = item,
                resolver = pluginBenefitPresentationResolver,
                mutationInProgress = mutationInProgress,
                isPersonalSpace = isPersonalSpace,
                cloudPhoneSetupRequired = cloudPhoneSetupRequired,
                cloudPhonePluginStatus = cloudPhonePluginStatus,
                renderExtensionImage = renderExtensionImage,
                renderExtensionPreviewImage = renderExtensionPreviewImage,
                actionExecution = actionExecution,
                connectedConnectorKeys = connectedConnectorKeys,
                selectedPrompt = selectedPrompt,
                connectorStatusMessage = connectorStatusMessage,
                onBack = onBack,
                onRetry = onRetry,
                onPromptClick = onPromptClick,
                onConnectorClick = onConnectorClick,
                onInstallChange = onInstallChange,
                onPrimaryActionClick = onPrimaryActionClick,
                onReconnect = onReconnect,
                onReauthorize = onReauthorize,
                onManageAgents = onManageAgents,
                onCloudPhoneAlert = onCloudPhoneAlert,
                onAddCloudPhone = onAddCloudPhone,
                cloudPhoneDeviceName = cloudPhoneDeviceName,
                cloudPhoneDeviceExists = cloudPhoneDeviceExists,
                cloudPhoneDeviceLoading = cloudPhoneDeviceLoading,
                onCloudPhoneMore = onCloudPhoneMore,
                targetAgentBound = targetAgentBound,
                primaryActionVisuallyDisabled = primaryActionVisuallyDisabled,
                onOpenServiceInfoUrl = onOpenServiceInfoUrl
            )
        }
    }
    if (readOnlyModal) {
        // In read-only mode the same detail content sits inside a bottom sheet capped at 92% of
        // the height. Dismissing the sheet calls onBack, just like the back action inside the
        // content. The prefixes are stripped in a fixed order, "我的" first and then "企业", so a
        // label starting "我的企业" loses both prefixes.
        CozeModalBottomSheet(
            onDismissRequest = onBack,
            modifier = Modifier.fillMaxHeight(0.92f),
            // Sheet title drops the ownership prefixes from the kind label
            title = "${kindLabel.removePrefix("我的").removePrefix("企业")}详情",
            containerColor = ExtensionTheme.pageBackground
        ) { detailContent() }
    } else {
        // Inline mode has no sheet title or dismiss handling, so the content fills the parent
        // directly.
        detailContent()
    }
}
