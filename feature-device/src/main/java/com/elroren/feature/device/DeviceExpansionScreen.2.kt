package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceMode
import com.elroren.ui.theme.CozeTokens

@Composable
private fun DeviceIconBox(
    icons: DeviceIcons,
    kind: DeviceKind,
) {
    // Any kind other than Computer, including kinds added later, falls back to the smartphone
    // icon.
    val icon = if (kind == DeviceKind.Computer) icons.monitor else icons.smartphone
    val blue = CozeTokens.Palette.Tailwind.Blue

    // The background is the icon's own blue at 10% alpha. The 18dp icon sits centred in 32dp,
    // leaving 7dp on each side.
    Box(
        modifier = Modifier
            .size(32.dp)
            .background(
                color = blue.c600.copy(alpha = 0.10f),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd)
            ),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = blue.c600
        )
    }
}

@Composable
private fun SelectionDot(selected: Boolean) {
    // A selected dot uses the primary text colour for both the ring and the inner fill, so the two
    // always match.
    val borderColor = if (selected) getDevicePrimaryText() else getDeviceBorderColor()
    Box(
        modifier = Modifier
            .size(18.dp)
            .clip(CircleShape)
            .border(1.dp, borderColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // The 8dp fill is drawn only when selected. Unselected shows just the 1dp ring inside
        // 18dp.
        if (selected) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(getDevicePrimaryText())
            )
        }
    }
}

@Composable
internal fun DeviceExpansionModeSection(mode: DeviceMode) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start
    ) {
        ExpansionSectionTitle("使用模式", false)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, getDeviceBorderColor(), RoundedCornerShape(16.dp))
                .background(CozeTokens.Palette.Base.secondary, RoundedCornerShape(16.dp))
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This when is an expression with no else branch, so a new DeviceMode value will not
            // compile until it gets a label here.
            Text(
                text = when (mode) {
                    DeviceMode.LocalStorage -> "快速模式"
                    DeviceMode.CloudStorage -> "经济模式"
                },
                color = getDeviceSecondaryText(),
                style = CozeTokens.Typography.sm14,
            )
            // The mode is shown read-only, and this row offers no control for changing it.
            Text(
                text = "不支持切换使用模式",
                color = getDeviceTertiaryText(),
                style = CozeTokens.Typography.xs12,
            )
        }
    }
}

@Composable
private fun DeviceMeta(label: String, value: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            color = getDeviceTertiaryText(),
            style = CozeTokens.Typography.mini13,
        )
        Spacer(modifier = Modifier.width(4.dp))
        // Only the value is capped to one line with an ellipsis, so a long value cannot wrap the
        // row. The label is never truncated.
        Text(
            text = value,
            color = getDeviceSecondaryText(),
            style = CozeTokens.Typography.sm14,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
