/*
 * Shows the detail screen for one extension, built from values fixed when the object is created.
 * Calling invoke draws a header and then one body. The header depends on readOnlyModal. The body
 * is a loading skeleton, an error view, or the full detail content, checked in that order. The
 * class keeps no state of its own. It forwards its inputs and callbacks to ExtensionDetailContent
 * and decides only which header and which body appear.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.domain.extension.ExtensionConnector
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTokens

/**
 * Every field is a private val, so the rendered state cannot change after construction; showing a
 * different loading, error or item state needs a new instance.
 */
internal class DetailContentLambda(
    private val readOnlyModal: Boolean,
    private val kindLabel: String,
    private val icons: ExtensionStoreIcons,
    private val onBack: () -> Unit,
    private val loading: Boolean,
    private val errorText: String?,
    private val onRetry: () -> Unit,
    private val item: ExtensionSummary,
    private val pluginBenefitPresentationResolver: ExtensionBenefitPresentationResolver,
    private val mutationInProgress: Boolean,
    private val isPersonalSpace: Boolean,
    private val cloudPhoneSetupRequired: Boolean,
    private val cloudPhonePluginStatus: CloudPhonePluginStatus?,
    private val renderExtensionImage: @Composable (String?, Modifier, @Composable () -> Unit) -> Unit,
    private val renderExtensionPreviewImage: @Composable (String?, Modifier, @Composable () -> Unit) -> Unit,
    private val actionExecution: ActionExecutionContract,
    private val connectedConnectorKeys: Set<String>,
    private val selectedPrompt: String,
    private val connectorStatusMessage: String?,
    private val onPromptClick: (String) -> Unit,
    private val onConnectorClick: (ExtensionConnector) -> Unit,
    private val onInstallChange: (Boolean) -> Unit,
    private val onPrimaryActionClick: (String) -> Unit,
    private val onReconnect: () -> Unit,
    private val onReauthorize: () -> Unit,
    private val onManageAgents: () -> Unit,
    private val onCloudPhoneAlert: () -> Unit,
    private val onAddCloudPhone: () -> Unit,
    private val cloudPhoneDeviceName: String,
    private val cloudPhoneDeviceExists: Boolean,
    private val cloudPhoneDeviceLoading: Boolean,
    private val onCloudPhoneMore: () -> Unit,
    private val targetAgentBound: Boolean?,
    private val primaryActionVisuallyDisabled: Boolean,
    private val onOpenServiceInfoUrl: (String) -> Unit,
) {
    // Because invoke is an operator, an instance is called like a composable function, for example
    // DetailContentLambda(...)() inside another composable.
    @Composable
    operator fun invoke() {
        Box(modifier = Modifier.fillMaxSize()) {
            // Only the non-modal layout adds cozeStatusBarsPadding; the read-only modal fills its
            // space without status bar padding.
            Column(
                modifier = if (readOnlyModal) {
                    Modifier.fillMaxSize()
                } else {
                    Modifier.fillMaxSize().cozeStatusBarsPadding()
                },
            ) {
                if (readOnlyModal) {
                    // Read-only modals draw their own centered title bar with a round back button.
                    Row(
                        modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // This empty 32dp box matches the 32dp close button on the right, so the
                        // weighted title sits centered between two equal widths.
                        Box(modifier = Modifier.size(32.dp))
                        // Each removePrefix strips its prefix only if the label starts with it,
                        // and the calls run in a fixed order. A label with the first prefix
                        // followed by the second loses both. A label with them in the reverse
                        // order keeps the first one. A label with neither prefix stays whole, and
                        // every label gets the same suffix appended.
                        Text(
                            text = kindLabel.removePrefix("\u6211\u7684").removePrefix("\u4f01\u4e1a") + "\u8be6\u60c5",
                            modifier = Modifier.weight(1f),
                            color = ExtensionTheme.primaryText,
                            textAlign = TextAlign.Center,
                            style = CozeTokens.Typography.lg18Medium,
                        )
                        // The close icon's circular surface is the click target, and tapping it
                        // calls onBack.
                        Surface(
                            modifier = Modifier.size(32.dp).clickable(onClick = onBack),
                            shape = CircleShape,
                            color = ExtensionTheme.subtleSurface,
                        ) {
                            Box(contentAlignment = Alignment.Center) {
                                Icon(
                                    imageVector = icons.close,
                                    contentDescription = null,
                                    tint = ExtensionTheme.primaryText,
                                )
                            }
                        }
                    }
                } else {
                    // The non-modal header gets the same title built by the same expression, along
                    // with icons and onBack, so both layouts name the screen identically.
                    ExtensionSurfaceHeader(
                        kindLabel.removePrefix("\u6211\u7684").removePrefix("\u4f01\u4e1a") + "\u8be6\u60c5",
                        icons,
                        onBack,
                    )
                }
                // Loading is checked first, so an errorText set while loading is still true stays
                // hidden until loading turns false.
                if (loading) {
                    // The contains check is case-sensitive, and only a label containing exactly
                    // "MCP" selects that skeleton variant; readOnlyModal is passed too, so the
                    // skeleton can follow the same layout mode.
                    ExtensionDetailLoadingSkeleton(kindLabel.contains("MCP"), readOnlyModal)
                } else if (errorText != null) {
                    // Any non-null errorText replaces the content with the error view, and its
                    // retry action calls onRetry.
                    ExtensionDetailError(errorText, onRetry)
                } else {
                    // Arguments are passed by position, so their order must match the callee's
                    // parameter list; readOnlyModal is placed after targetAgentBound here, and
                    // reordering either list without the other would bind values to the wrong
                    // parameters.
                    ExtensionDetailContent(
                        item,
                        kindLabel,
                        icons,
                        pluginBenefitPresentationResolver,
                        mutationInProgress,
                        isPersonalSpace,
                        cloudPhoneSetupRequired,
                        cloudPhonePluginStatus,
                        renderExtensionImage,
                        renderExtensionPreviewImage,
                        actionExecution,
                        connectedConnectorKeys,
                        selectedPrompt,
                        connectorStatusMessage,
                        onPromptClick,
                        onConnectorClick,
                        onInstallChange,
                        onPrimaryActionClick,
                        onReconnect,
                        onReauthorize,
                        onManageAgents,
                        onCloudPhoneAlert,
                        onAddCloudPhone,
                        cloudPhoneDeviceName,
                        cloudPhoneDeviceExists,
                        cloudPhoneDeviceLoading,
                        onCloudPhoneMore,
                        targetAgentBound,
                        readOnlyModal,
                        primaryActionVisuallyDisabled,
                        onOpenServiceInfoUrl,
                    )
                }
            }
        }
    }
}
