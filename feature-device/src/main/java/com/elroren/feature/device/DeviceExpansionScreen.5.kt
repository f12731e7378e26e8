package com.elroren.feature.device

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.DeviceCapacityStatus
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceSummary
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

@Composable
private fun CapacityBadge(status: DeviceCapacityStatus) {
    val color =
        when (status) {
            DeviceCapacityStatus.Warning -> CozeTokens.Palette.Chromatic.Orange.orange3
            DeviceCapacityStatus.Critical -> deviceDangerText
            // This branch keeps the `when` exhaustive; this card never passes Healthy here.
            DeviceCapacityStatus.Healthy -> deviceTertiaryText
        }
    Text(
        text = status.label,
        color = color,
        style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
        modifier =
        Modifier
            .background(color.copy(alpha = 0.1f), RoundedCornerShape(10.dp))
            .padding(horizontal = CozeTokens.Spacing.s2, vertical = 2.dp),
    )
}

@Composable
internal fun DeviceExpansionCard(
    icons: DeviceIcons,
    device: DeviceSummary,
    storageTotal: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val spacing = CozeTokens.Spacing
    Surface(
        modifier =
        Modifier
            .fillMaxWidth()
            .cozeClickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        color = if (selected) CozeTokens.Palette.Base.primary.copy(alpha = 0.03f) else Color.White,
        border = BorderStroke(1.dp, if (selected) devicePrimaryText else deviceBorderColor),
    ) {
        Row(
            modifier = Modifier.padding(spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SelectionDot(selected = selected)
            DeviceIconBox(icons, device.kind)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = device.name,
                        color = devicePrimaryText,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f),
                    )
                    // A blank or whitespace-only status hides the pill entirely.
                    if (device.status.isNotBlank()) {
                        StatusPill(kind = device.kind, status = device.status)
                    }
                    // Healthy devices show no capacity badge, so only Warning and Critical ever
                    // reach CapacityBadge from this card.
                    if (device.capacityStatus != DeviceCapacityStatus.Healthy) {
                        // The gap is added only together with the badge.
                        Spacer(Modifier.width(spacing.s1))
                        CapacityBadge(device.capacityStatus)
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(spacing.s4), verticalAlignment = Alignment.Top) {
                    // Every kind other than Computer is labelled as a phone.
                    DeviceMeta("类型:", if (device.kind == DeviceKind.Computer) "云电脑" else "云手机")
                    DeviceMeta("规格:", device.spec)
                    // A blank total leaves out the system-disk entry.
                    if (storageTotal.isNotBlank()) {
                        DeviceMeta("系统盘:", storageTotal)
                    }
                }
            }
        }
    }
}
