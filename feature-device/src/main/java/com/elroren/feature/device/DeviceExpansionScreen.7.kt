package com.elroren.feature.device

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.DeviceExpansionPreflight
import com.elroren.domain.device.DeviceExpansionSpec
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceSpecAvailability
import com.elroren.domain.device.DeviceSummary
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

@Composable
private fun SpecCard(
    icons: DeviceIcons,
    spec: DeviceExpansionSpec,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Downgrades and the current spec cannot be picked.
    val disabled = spec.availability == DeviceSpecAvailability.NotAllowedDowngrade ||
        spec.availability == DeviceSpecAvailability.CurrentSpec
    // When disabled, clicks are ignored, but the border and fill still follow selected alone.
    Surface(
        modifier = Modifier.fillMaxWidth().cozeClickable(enabled = !disabled, onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        border = BorderStroke(
            width = 1.dp,
            color = if (selected) devicePrimaryText else deviceBorderColor,
        ),
        color = if (selected) CozeTokens.Palette.Base.primary.copy(alpha = 0.03f) else Color.White,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.Top,
        ) {
            SelectionDot(selected)
            // Weight 1 gives this column all width left over after the selection dot.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = spec.title.ifBlank { spec.name },
                        modifier = Modifier.weight(1f),
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                        color = if (disabled) deviceTertiaryText else devicePrimaryText,
                    )
                    // Availabilities with a blank label get no badge at all, not an empty pill.
                    if (spec.availability.label.isNotBlank()) {
                        Text(
                            text = spec.availability.label,
                            modifier = Modifier
                                .background(CozeTokens.Palette.Base.secondary, RoundedCornerShape(10.dp))
                                .padding(horizontal = CozeTokens.Spacing.s2, vertical = 2.dp),
                            style = CozeTokens.Typography.xs12,
                            color = deviceTertiaryText,
                        )
                    }
                }
                // Each optional line is left out when blank, so the 4dp spacing never opens a gap
                // for empty text.
                if (spec.description.isNotBlank()) {
                    Text(spec.description, style = CozeTokens.Typography.sm14, color = deviceTertiaryText)
                }
                if (spec.storageDescription.isNotBlank()) {
                    Text(spec.storageDescription, style = CozeTokens.Typography.mini13, color = deviceTertiaryText)
                }
                if (spec.pricePerHour.isNotBlank()) {
                    Text(spec.pricePerHour, style = CozeTokens.Typography.mini13, color = deviceSecondaryText)
                }
            }
        }
    }
}

/**
 * Writing a MutableState value makes composables that read it recompose.
 */
private fun DeviceExpansionScreen_setSearchText(state: MutableState<String>, s: String) {
    state.value = s
}

private fun DeviceExpansionScreen_setError(state: MutableState<Throwable?>, th: Throwable?) {
    state.value = th
}

private fun DeviceExpansionScreen_setDeviceSummaries(state: MutableState<List<DeviceSummary>>, list: List<DeviceSummary>) {
    state.value = list
}

fun DeviceExpansionScreen_setFilterText(state: MutableState<String>, s: String) {
    state.value = s
}

fun DeviceExpansionScreen_setStringMap(state: MutableState<Map<String, String>>, map: Map<String, String>) {
    state.value = map
}

private fun DeviceExpansionScreen_setPreflight(state: MutableState<DeviceExpansionPreflight?>, valuePreflight: DeviceExpansionPreflight?) {
    state.value = valuePreflight
}

fun DeviceExpansionScreen_setExtraText(state: MutableState<String>, s: String) {
    state.value = s
}

/**
 * Accepts any value, including null, with no type check.
 */
private fun DeviceExpansionScreen_setPendingValue(state: MutableState<Any?>, obj: Any?) {
    state.value = obj
}

private fun DeviceExpansionScreen_setResultValue(state: MutableState<Any?>, obj: Any?) {
    state.value = obj
}

@Composable
private fun StatusPill(kind: DeviceKind, status: String) {
    // Label, text colour and background all come from the same kind and status pair, so the pill
    // stays consistent for a given state.
    val presentation = deviceStatusPresentation(kind, status)
    val textColor = deviceStatusColor(kind, status)
    val background = deviceStatusBackgroundColor(kind, status)
    Text(
        text = presentation.label,
        modifier = Modifier
            .background(background, RoundedCornerShape(presentation.cornerRadius))
            .padding(horizontal = CozeTokens.Spacing.s2, vertical = 2.dp),
        color = textColor,
        style = CozeTokens.Typography.xs12,
    )
}
