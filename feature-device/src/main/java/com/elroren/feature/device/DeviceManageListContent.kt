/*
 * Renders the device management list as titled sections of card rows and decides what a tap on
 * each row does. A row tap asks deviceListDetailAvailabilityPolicy, from the device's kind and
 * status, whether to open the device or show feedback. The status pill's label, colours and corner
 * radius come from the same kind and status pair. Only cloud rows receive an onMore callback, so
 * only they show the ellipsis that opens the action sheet.
 */
package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceSummary
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/**
 * The device page's two sections: cloud devices, which offer the delete sheet, then personal
 * devices. A row whose status allows no detail explains that in a snackbar and in feedback.
 */
@Composable
internal fun ColumnScope.DeviceManageListContent(
    icons: DeviceIcons,
    enterpriseState: EnterpriseState,
    onOpenDevice: (DeviceSummary) -> Unit,
    snackbarHost: DeviceListSnackbarLatestOnlyPolicy,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    uiState: DeviceManageUiState,
    onActionSheetOpen: (DeviceSummary) -> Unit,
) {
    // Each section is drawn only when its list is non-empty, so if both lists are empty nothing is
    // drawn, not even a title.
    val pageData = uiState.pageData
    if (pageData.cloudDevices.isNotEmpty()) {
        // The cloud section title depends on enterpriseState, while the personal title is fixed.
        DeviceSectionTitle(if (enterpriseState.isEnterprise) "组织云设备" else "云设备")
        pageData.cloudDevices.forEach { device ->
            DeviceRow(icons, device, snackbarHost, onShowFeedback, onOpenDevice, onMore = { onActionSheetOpen(device) })
        }
    }
    if (pageData.personalDevices.isNotEmpty()) {
        DeviceSectionTitle("个人设备")
        // Personal rows pass onMore = null, so DeviceRow draws no ellipsis icon for them.
        pageData.personalDevices.forEach { device ->
            DeviceRow(icons, device, snackbarHost, onShowFeedback, onOpenDevice, onMore = null)
        }
    }
}

@Composable
private fun DeviceSectionTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
        color = DeviceSecondaryText,
        style = CozeTokens.Typography.sm14,
    )
}

@Composable
private fun DeviceRow(
    icons: DeviceIcons,
    device: DeviceSummary,
    snackbarHost: DeviceListSnackbarLatestOnlyPolicy,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onOpenDevice: (DeviceSummary) -> Unit,
    onMore: (() -> Unit)?,
) {
    // One shape is shared by background and border so the outline follows the same rounded corners
    // as the fill.
    val shape = RoundedCornerShape(12.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(DeviceCardBackground, shape)
            .border(0.5.dp, DeviceBorderColor, shape)
            .cozeClickable {
                // The policy is rebuilt on every tap from the device's current kind and status,
                // and dispatch picks one outcome: open the device, replace the snackbar, or send
                // Text feedback with a message.
                deviceListDetailAvailabilityPolicy(device.kind, device.status).dispatch(
                    onOpenDevice = { onOpenDevice(device) },
                    onVisibleFeedback = snackbarHost::replace,
                    onFeedback = { message -> onShowFeedback(DeviceFeedbackKind.Text, message) },
                )
            }
            .padding(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        Icon(
            imageVector = device.kind.listIcon(icons),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = DevicePrimaryText,
        )
        // weight(1f) gives the text column whatever width is left after the icon, pill and
        // ellipsis, so a long name is cut with an ellipsis instead of pushing them out.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = device.name,
                color = DevicePrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank spec drops the second line entirely, so the row does not keep an empty gap
            // under the name.
            if (device.spec.isNotBlank()) {
                Text(text = device.spec, color = DeviceTertiaryText, style = CozeTokens.Typography.xs12, maxLines = 1)
            }
        }
        // The pill's colour and corner radius are both derived from the kind and status pair, so
        // changing either value restyles it.
        Box(
            modifier = Modifier
                .background(
                    deviceStatusBackgroundColor(device.kind, device.status),
                    RoundedCornerShape(deviceStatusPresentation(device.kind, device.status).cornerRadius),
                )
                .padding(horizontal = 6.dp, vertical = 2.dp),
        ) {
            Text(
                text = deviceStatusLabel(device.kind, device.status),
                color = deviceStatusColor(device.kind, device.status),
                style = CozeTokens.Typography.xs12,
            )
        }
        if (onMore != null) {
            // The ellipsis carries its own click handler, which runs onMore, the callback that
            // opens the action sheet for a cloud row.
            Icon(
                imageVector = icons.ellipsis,
                contentDescription = "更多",
                modifier = Modifier.size(20.dp).cozeClickable(onClick = onMore),
                tint = DeviceSecondaryText,
            )
        }
    }
}

/**
 * The when covers every DeviceKind, so each kind maps to exactly one list icon; Personal uses the
 * laptop icon.
 */
private fun DeviceKind.listIcon(icons: DeviceIcons): ImageVector = when (this) {
    DeviceKind.Mobile -> icons.smartphone
    DeviceKind.Computer -> icons.monitor
    DeviceKind.Personal -> icons.laptop
}
