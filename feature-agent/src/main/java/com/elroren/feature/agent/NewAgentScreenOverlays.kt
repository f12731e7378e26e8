/*
 * Shows the new-agent screen's five overlays: template details, initial extension selection, the
 * enterprise member confirmation, cloud computer details and an enterprise device notice. It keeps
 * no state of its own. What each overlay shows and whether it is open come from the caller's
 * parameters. Every dismissal or confirmation is passed back through a callback, so the caller
 * owns all visibility and selection state.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.CozeAlert

@Composable
internal fun NewAgentScreenOverlays(
    templates: List<AgentTemplateOption>,
    templateUiState: NewAgentTemplateUiState,
    onTemplateUiStateChange: (NewAgentTemplateUiState) -> Unit,
    extensionVisible: Boolean,
    extensionState: NewAgentInitialExtensionState,
    onExtensionIntent: (NewAgentInitialExtensionIntent) -> Unit,
    onExtensionPanelVisibleChange: (Boolean) -> Unit,
    enterpriseConfirmation: NewAgentCreationSubmission.Cloud?,
    onEnterpriseConfirmationChange: (NewAgentCreationSubmission.Cloud?) -> Unit,
    onEnterpriseSubmissionConfirmed: (NewAgentCreationSubmission.Cloud) -> Unit,
    computerDetailsVisible: Boolean,
    icons: NewAgentIcons,
    cloudComputerState: NewAgentCloudComputerState,
    onCloudComputerDetailsVisibleChange: (Boolean) -> Unit,
    enterpriseNoticeVisible: Boolean,
    onEnterpriseDeviceNoticeVisibleChange: (Boolean) -> Unit,
) {
    // find returns the first template whose id equals detailTemplateId, or null when none matches.
    // That null is passed to the panel as is. Both panel callbacks send the caller an updated copy
    // of templateUiState rather than changing it here.
    val detailTemplate = templates.find { it.id == templateUiState.detailTemplateId }
    TemplateDetailPanel(
        template = detailTemplate,
        coreFeaturesExpanded = templateUiState.coreFeaturesExpanded,
        onCoreFeaturesExpandedChange = { expanded ->
            onTemplateUiStateChange(templateUiState.setCoreFeaturesExpanded(expanded))
        },
        onDismiss = { onTemplateUiStateChange(templateUiState.closeDetail()) },
    )

    // On dismissal the pending benefit check is cancelled first and the panel is hidden after, so
    // no check outlives the closed panel.
    InitialExtensionSelectionPanel(
        visible = extensionVisible,
        state = extensionState,
        onIntent = onExtensionIntent,
        onDismiss = {
            onExtensionIntent(NewAgentInitialExtensionIntent.CancelBenefitCheck)
            onExtensionPanelVisibleChange(false)
        },
    )

    // The panel is driven by the nullable submission. The caller's confirmation state is cleared
    // to null first, then the submission the panel hands back is forwarded, so the panel closes
    // whether or not the confirmed handler succeeds.
    CloudEnterpriseMemberConfirmPanel(
        submission = enterpriseConfirmation,
        onDismiss = { onEnterpriseConfirmationChange(null) },
        onConfirm = { confirmed ->
            onEnterpriseConfirmationChange(null)
            onEnterpriseSubmissionConfirmed(confirmed)
        },
    )

    AgentComputerDetailsPanel(
        visible = computerDetailsVisible,
        icons = icons,
        state = cloudComputerState,
        onDismiss = { onCloudComputerDetailsVisibleChange(false) },
    )

    // The alert's own dismissal and its single button both call the same visibility callback with
    // false. Either way the notice closes.
    CozeAlert(
        visible = enterpriseNoticeVisible,
        onDismiss = { onEnterpriseDeviceNoticeVisibleChange(false) },
        title = "企业版说明",
        message = "云设备由企业统一管理，请联系企业管理员为你分配云设备。",
        buttons = listOf(
            AlertButton(
                text = "我知道了",
                onClick = { onEnterpriseDeviceNoticeVisibleChange(false) },
            ),
        ),
    )
}
