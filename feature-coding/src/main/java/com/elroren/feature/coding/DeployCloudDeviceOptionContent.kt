/*
 * Renders one option row for a cloud device: a radio indicator, the device name with an optional
 * badge, a line joining the purpose label and spec, and remaining CPU and memory when usage data
 * is present. The caller supplies the selected state, the unsupported flag and the badge text and
 * colour. The composable holds no state of its own and only reads the device and these parameters.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingDeployCloudDevice
import com.elroren.domain.device.DevicePurpose
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun DeployCloudDeviceOptionContent(
    selected: Boolean,
    device: CodingDeployCloudDevice,
    unsupported: Boolean,
    badgeText: String?,
    badgeColor: Color,
) {
    Row(
        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
    ) {
        // The indicator's enabled state comes from device.selectable alone. The unsupported flag
        // is not used here and only changes the name colour.
        DeployRadioIndicator(selected = selected, enabled = device.selectable)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                // Empty or whitespace-only names fall back to a fixed label. weight(1f) gives the
                // name the leftover width and ellipsizes it on one line, so the badge stays
                // visible at the end.
                Text(
                    text = device.name.ifBlank { "\u672a\u547d\u540d\u8bbe\u5907" },
                    modifier = Modifier.weight(1f),
                    color = if (unsupported) SettingsMutedText else SettingsPrimaryText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The badge is drawn only when badgeText is non-null.
                badgeText?.let {
                    Text(
                        text = it,
                        color = badgeColor,
                        style = CozeTokens.Typography.xs12,
                    )
                }
            }
            // Unknown maps to an empty label, which the filter on the next line drops.
            val purposeLabel = when (device.purpose) {
                DevicePurpose.DeployTarget -> "\u7f16\u7a0b\u7c7b\u578b"
                DevicePurpose.Agent -> "Agent \u7c7b\u578b"
                DevicePurpose.Unknown -> ""
            }
            // Blank parts are removed before joining. For example, Unknown purpose with spec "S"
            // gives just "S", and a blank spec with a DeployTarget purpose gives only the purpose
            // label, with no dangling separator.
            val spec = listOf(purposeLabel, device.spec).filter { it.isNotBlank() }.joinToString("  |  ")
            Text(
                text = spec,
                color = SettingsMutedText,
                style = CozeTokens.Typography.mini13,
            )
            // The usage line appears only when resourceUsage is non-null. Each figure comes from
            // remainingResourcePercent, called on the used amount with the matching total.
            device.resourceUsage?.let {
                Text(
                    text = "CPU \u5269\u4f59 " + it.cpuUsed.remainingResourcePercent(it.cpuTotal) +
                        "  |  \u5185\u5b58\u5269\u4f59 " +
                        it.memoryUsed.remainingResourcePercent(it.memoryTotal),
                    color = SettingsMutedText,
                    style = CozeTokens.Typography.mini13,
                )
            }
        }
    }
}
