package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.DeviceExpansionSpec
import com.elroren.domain.device.DeviceSpecAvailability
import com.elroren.domain.device.DeviceSummary
import com.elroren.ui.theme.CozeTokens

@Composable
fun DeviceSelectionSection(
    icons: DeviceIcons,
    devices: List<DeviceSummary>,
    spaceStorageTotal: Map<String, String>,
    selectedDeviceId: String,
    onSelect: (String) -> Unit,
) {
    ExpansionSectionTitle("选择扩容设备", true)
    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
        // Cards keep the order of devices; an empty list leaves only the title.
        devices.forEach { device ->
            DeviceExpansionCard(
                icons = icons,
                device = device,
                storageTotal = spaceStorageTotal[device.id].orEmpty(),
                selected = selectedDeviceId == device.id,
                onClick = { onSelect(device.id) },
            )
        }
    }
}

@Composable
private fun ExpansionCenterCard(content: @Composable ColumnScope.() -> Unit) {
    // Children are centred horizontally on a white rounded card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .padding(CozeTokens.Spacing.s5),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

@Composable
private fun ExpansionFooter(
    icons: DeviceIcons,
    spec: DeviceExpansionSpec?,
    canSubmit: Boolean,
    submitting: Boolean,
    onSubmit: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DevicePageBackground)
            .padding(horizontal = CozeTokens.Spacing.s4)
            .padding(top = CozeTokens.Spacing.s3, bottom = CozeTokens.Spacing.s3),
    ) {
        // The price hint is only shown while the expansion can be submitted.
        if (canSubmit) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(CozeTokens.Palette.Base.secondary, RoundedCornerShape(CozeTokens.Radius.roundedMd))
                    .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(icons.circleAlert, null, Modifier.size(14.dp), tint = DeviceTertiaryText)
                Spacer(Modifier.width(CozeTokens.Spacing.s2))
                // A null spec or a blank price drops the suffix and shows the bare label, so the
                // separator never appears with nothing after it.
                Text(
                    text = if (spec?.pricePerHour.isNullOrBlank()) "设备扩容" else "设备扩容：${spec?.pricePerHour}",
                    color = DeviceTertiaryText,
                    style = CozeTokens.Typography.xs12,
                )
            }
            // This gap sits inside the condition, so the button gets no extra top space while the
            // hint is hidden.
            Spacer(Modifier.height(CozeTokens.Spacing.s3))
        }
        // Navigation style applies only when the spec needs a plan upgrade; a null spec compares
        // unequal and keeps the normal style.
        DeviceSubmitButton(
            text = if (submitting) "提交中..." else "确认扩容",
            submitting = submitting,
            enabled = canSubmit,
            onClick = onSubmit,
            navigationStyle = spec?.availability == DeviceSpecAvailability.NeedUpgradePlan,
        )
    }
}
