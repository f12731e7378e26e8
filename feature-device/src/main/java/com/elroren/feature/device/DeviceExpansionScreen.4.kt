package com.elroren.feature.device

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.DeviceExpansionPreflight
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ExpansionSectionTitle(label: String, required: Boolean) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = label,
            color = devicePrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
        // The leading space separates the danger-coloured asterisk from the label in the same row.
        if (required) {
            Text(
                text = " *",
                color = deviceDangerText,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

@Suppress("LongParameterList")
@Composable
internal fun SpecSelectionSection(
    icons: DeviceIcons,
    label: String,
    preflight: DeviceExpansionPreflight?,
    presentation: DeviceExpansionSpecSelectionPresentation,
    selectedSpecId: String?,
    onSelect: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        // This section always marks its title as required.
        ExpansionSectionTitle(label = label, required = true)
        // The branch comes only from presentation. preflight is read only in the ShowSpecs branch.
        when (presentation) {
            DeviceExpansionSpecSelectionPresentation.Loading -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Shows two fixed 72dp placeholders while loading, whatever the number of
                    // specs that will load.
                    repeat(times = 2) {
                        SkeletonBox(modifier = Modifier.fillMaxWidth().height(72.dp))
                    }
                }
            }

            DeviceExpansionSpecSelectionPresentation.Empty -> {
                ExpansionCenterCard {
                    Text(
                        text = ComposeApp.resources.reuse_load_more_40bcbf,
                        color = deviceMutedText,
                        style = CozeTokens.Typography.sm14,
                    )
                }
            }

            DeviceExpansionSpecSelectionPresentation.ShowSpecs -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // In ShowSpecs, a null preflight or null specs shows no cards, not the Empty
                    // card. A card is marked selected when its id equals selectedSpecId, so
                    // duplicate ids would all show as selected.
                    preflight?.specs.orEmpty().forEach { spec ->
                        SpecCard(
                            icons = icons,
                            spec = spec,
                            selected = selectedSpecId == spec.id,
                            onClick = { onSelect(spec.id) },
                        )
                    }
                }
            }
        }
    }
}
